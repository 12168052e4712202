/*
 * Evaluates both operands on every call and multiplies them; toString renders the two operands
 * joined by an asterisk inside parentheses.
 */
package Main.parser;

/**
 * Equation that calculates multiplication of two equation elements.
 */

public class MultiplicationEquationAction extends EquationAction {

    public MultiplicationEquationAction(AbstractEquationElement first, AbstractEquationElement second) {
        super(first, second);
    }

    public double calculate() {
        return this.mFirst.calculate() * this.mSecond.calculate();
    }

    public String toString() {
        return "(" + getFirst().toString() + "*" + getSecond().toString() + ")";
    }
}
