/*
 * Satisfied only when both operands evaluate to exactly the same double.
 */
package Main.parser;

public class EqualInequality extends AbstractInequality {

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        return this.mFirst.calculate() == this.mSecond.calculate();
    }

}
