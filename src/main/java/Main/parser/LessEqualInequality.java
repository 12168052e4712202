/*
 * Satisfied when the first operand's value is at most the second's.
 */
package Main.parser;

public class LessEqualInequality extends AbstractInequality {

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        return this.mFirst.calculate() <= this.mSecond.calculate();
    }

}
