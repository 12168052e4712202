/*
 * Holds an optional EquationAction value; calculate returns zero regardless of that value or the
 * inherited operands.
 */
package Main.parser;

/**
 * Equation constraint base class
 */

public class EquationConstraint extends EquationAction {

    EquationAction mValue = null;

    public EquationConstraint() {
    }

    public void setValue(EquationAction a) {
        this.mValue = a;
    }

    public EquationAction getValue() {
        return this.mValue;
    }

    public double calculate() {
        return 0.0;
    }
}
