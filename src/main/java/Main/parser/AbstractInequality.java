package Main.parser;

/**
 * Abstract class of all inequalities
 */
public abstract class AbstractInequality extends EquationAction {

    /**
     * Check is inequality is satisfied
     *
     * @return true if inequality is satisfied, otherwise false
     */
    abstract public boolean isSatisfied();

    /**
     * Calculates inequality
     *
     * @return <code>0</code> if inequality is satisfied, otherwise <code>-1</code>
     */
    public double calculate() {
        // Yields 0 when satisfied and -1 otherwise, so an inequality also evaluates numerically.
        return isSatisfied() ? 0.0 : -1.0;
    }
}
