/*
 * Satisfied only when the first operand evaluates strictly below the second.
 */
package Main.parser;

public class LessInequality extends AbstractInequality {

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        return this.mFirst.calculate() < this.mSecond.calculate();
    }

}
