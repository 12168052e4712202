/*
 * Adds the two operand values, recomputing both on every call, and prints as the pair joined by a
 * plus sign in parentheses.
 */
package Main.parser;

public class SumEquationAction extends EquationAction {

    public SumEquationAction(AbstractEquationElement first, AbstractEquationElement second) {
        super(first, second);
    }

    @Override
    public double calculate() {
        return this.mFirst.calculate() + this.mSecond.calculate();
    }

    public String toString() {
        return "(" + getFirst().toString() + "+" + getSecond().toString() + ")";
    }
}
