/*
 * Leaf of the expression tree, either a named variable or a constant; both kinds evaluate to the
 * stored value.
 */
package Main.parser;

public class EquationElement extends AbstractEquationElement {
    public static final String CONSTANT = "CONSTANT";

    /**
     * The CONSTANT marker makes toString print the number instead of a name, and EquationsManager
     * matches against this name when it replaces values.
     */
    public String mName; //CONSTANT indicates a constant
    public double mValue;

    public EquationElement() {
        this.mName = CONSTANT;
    }

    public EquationElement(String name, double value) {
        this.mName = name;
        this.mValue = value;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setValue(double value) {
        this.mValue = value;
    }

    public double calculate() {
        return this.mValue;
    }

    public String toString() {
        if (this.mName.equals(CONSTANT)) {
            return "" + this.mValue;
        } else {
            return this.mName;
        }
    }
}
