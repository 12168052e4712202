/*
 * Conjunction of inequalities: it is satisfied only when every member is, and it is satisfied when
 * it has no members.
 */
package Main.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * It is implementation of inequalities system.
 */
public class InequalitySystem extends AbstractInequality {

    /**
     * The EMPTY_LIST initializer is replaced by a fresh ArrayList in the constructor, which lets
     * add succeed.
     */
    Collection mSystem = Collections.EMPTY_LIST;

    public InequalitySystem() {
        this.mSystem = new ArrayList();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        for (Iterator iterator = this.mSystem.iterator(); iterator.hasNext();) {
            // Members are cast to AbstractInequality, so only inequalities may be added.
            AbstractInequality inequality = (AbstractInequality) iterator.next();
            if (!inequality.isSatisfied()) {
                return false;
            }
        }
        return true;
    }


    public void add(AbstractInequality e) {
        this.mSystem.add(e);
    }

    /**
     * Returns a read-only view, so callers can iterate over the members but must go through add to
     * change them.
     */
    public Collection getSystem() {
        return Collections.unmodifiableCollection(this.mSystem);
    }
}
