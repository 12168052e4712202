/*
 * Satisfied when the first operand's value is at least the second's.
 */
package Main.parser;

public class MoreEqualInequality extends AbstractInequality {

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        return this.mFirst.calculate() >= this.mSecond.calculate();
    }

}
