/*
 * Evaluates both operands on every call and divides the first by the second; a zero divisor gives
 * infinity or NaN rather than an exception.
 */
package Main.parser;

public class DivisionEquationAction extends EquationAction {

    public DivisionEquationAction(AbstractEquationElement first, AbstractEquationElement second) {
        super(first, second);
    }

    @Override
    public double calculate() {
        return this.mFirst.calculate() / this.mSecond.calculate();
    }

    public String toString() {
        return "(" + getFirst().toString() + "\\" + getSecond().toString() + ")";
    }
}
