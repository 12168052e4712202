/*
 * Satisfied only when the first operand evaluates strictly above the second.
 */
package Main.parser;

public class MoreInequality extends AbstractInequality {

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        return this.mFirst.calculate() > this.mSecond.calculate();
    }

}
