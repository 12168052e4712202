/*
 * Subtracts the second operand's value from the first's, recomputing both on every call, and
 * prints as the pair joined by a minus sign.
 */
package Main.parser;

public class SubtractionEquationAction extends EquationAction {

    public SubtractionEquationAction(AbstractEquationElement first, AbstractEquationElement second) {
        super(first, second);
    }

    @Override
    public double calculate() {
        return this.mFirst.calculate() - this.mSecond.calculate();
    }

    public String toString() {
        return "(" + getFirst().toString() + "-" + getSecond().toString() + ")";
    }
}
