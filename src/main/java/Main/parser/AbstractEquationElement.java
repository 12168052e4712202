package Main.parser;

/**
 * Abstract class of any element used by equation system
 */
public abstract class AbstractEquationElement {

    /**
     * Null means no condition; the manager then always accepts this equation.
     */
    private AbstractInequality mConstraint;

    abstract public double calculate();

    public AbstractInequality getConstraint() {
        return mConstraint;
    }

    public void setConstraint(AbstractInequality constraint) {
        this.mConstraint = constraint;
    }
}
