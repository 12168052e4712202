/*
 * Holds two operand elements that subclasses combine in calculate, and that EquationsManager walks
 * through getFirst and getSecond when replacing variable values.
 */
package Main.parser;

/**
 * Base class of all actions with equations
 */
public abstract class EquationAction extends AbstractEquationElement {

    protected AbstractEquationElement mFirst;
    protected AbstractEquationElement mSecond;

    /**
     * With this constructor both operands stay null until the setters are called.
     */
    public EquationAction() {
    }

    public EquationAction(AbstractEquationElement first, AbstractEquationElement second) {
        this.mFirst = first;
        this.mSecond = second;
    }

    public void setFirst(AbstractEquationElement first) {
        this.mFirst = first;
    }

    public AbstractEquationElement getFirst() {
        return this.mFirst;
    }

    public void setSecond(AbstractEquationElement second) {
        this.mSecond = second;
    }

    public AbstractEquationElement getSecond() {
        return this.mSecond;
    }

    /**
     * Wraps both operands in parentheses with no operator between them; subclasses override it to
     * insert their own symbol.
     */
    public String toString() {
        return "(".concat(this.mFirst.toString().concat(this.mSecond.toString())).concat(")");
    }
}
