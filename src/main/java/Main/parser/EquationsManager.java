/*
 * Keeps two lists of parsed equations, one for U and one for V, in a single shared instance.
 * parseText splits text into lines, parses each one with a reused parser, and replaces the chosen
 * list only if every line parses. replaceValues writes a variable's value into each matching leaf,
 * including leaves inside an attached constraint. calculate evaluates the first equation in the
 * list whose constraint holds. Both lists start null, so parseText must run for an identifier
 * before replaceValues or calculate use it.
 */
package Main.parser;

import Main.MainWindow;
import Main.parser.jccparser.EquationParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class EquationsManager {

    public static final String U_EQUATION = "U_EQUATION";
    public static final String V_EQUATION = "V_EQUATION";

    private List mEquationU;
    private List mEquationV;
    /**
     * One parser instance serves every line through ReInit, so it carries state from one parse
     * call to the next.
     */
    private EquationParser mParser = new EquationParser(new StringReader(""));
    private static EquationsManager mManager;

    private EquationsManager() {
    }

    public static EquationsManager getInstance() {
        if (mManager == null) {
            mManager = new EquationsManager();
        }
        return mManager;
    }

    public void parseText(String text, String equationIdentifier) {
        List tempList = new ArrayList();
        // The tokenizer drops empty tokens, so blank lines are skipped; for example "a\n\nb"
        // yields two lines.
        StringTokenizer tokens = new StringTokenizer(text, "\n", false);
        while (tokens.hasMoreTokens()) {
            String tmp = tokens.nextToken();
            mParser.ReInit(new StringReader(tmp));
            try {
                AbstractEquationElement element = mParser.Start();

                tempList.add(element);
                System.err.println("Equation: " + equationIdentifier + " " + element.toString());

            } catch (Exception e) {
                MainWindow.getInstance().getOutputStreamPanel().logn("Error occured on parsing " + equationIdentifier + ": " + e.getMessage());
                e.printStackTrace();
                // Returning here leaves the earlier list for this identifier untouched and
                // discards the lines parsed so far.
                return;
            }
        }

        // Any identifier other than U_EQUATION is stored as the V list.
        if (equationIdentifier.equals(U_EQUATION)) {
            this.mEquationU = tempList;
        } else {
            this.mEquationV = tempList;
        }
    }

    /**
     * Identifiers other than the two constants are ignored.
     */
    public void replaceValues(String name, double value, String equationIdentifier) {
        if (equationIdentifier.equals(U_EQUATION)) {
            replaceValues(name, value, this.mEquationU);
        } else if (equationIdentifier.equals(V_EQUATION)) {
            replaceValues(name, value, this.mEquationV);
        }
    }

    private void replaceValues(String name, double value, List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AbstractEquationElement el = (AbstractEquationElement) it.next();
            changeValue(el, name, value);
            // Constraint operands are updated too, so that getEquationByConstraint tests each
            // constraint against the new value rather than the old one.
            if (el.getConstraint() != null) {
                if (el.getConstraint() instanceof InequalitySystem) {
                    Iterator it2 = ((InequalitySystem) el.getConstraint()).getSystem().iterator();
                    while (it2.hasNext()) {
                        AbstractEquationElement el2 = (AbstractEquationElement) it2.next();
                        changeValue(el2, name, value);
                    }
                } else {
                    changeValue(el.getConstraint(), name, value);
                }
            }
        }
    }

    /**
     * Recurses through the operands and sets the value on each leaf whose name matches; null
     * operands and other element types fail both instanceof checks and are passed over.
     */
    private void changeValue(AbstractEquationElement element, String name, double value) {
        if (element instanceof EquationElement) {
            if (((EquationElement) element).mName.equals(name)) {
                ((EquationElement) element).mValue = value;
            }
        } else if (element instanceof EquationAction) {
            changeValue(((EquationAction) element).getFirst(), name, value);
            changeValue(((EquationAction) element).getSecond(), name, value);
        }
    }

    /**
     * Throws ArithmeticException when no equation in the chosen list has a satisfied constraint,
     * for example when every entry has a failing constraint.
     */
    public double calculate(String equationIdentifier) {
        AbstractEquationElement element = null;

        if (equationIdentifier.equals(U_EQUATION)) {
            element = getEquationByConstraint(this.mEquationU);
            if (element == null) {
                throw new ArithmeticException("Equation system U is incorrect");
            }
        } else if (equationIdentifier.equals(V_EQUATION)) {
            element = getEquationByConstraint(this.mEquationV);
            if (element == null) {
                throw new ArithmeticException("Equation system V is incorrect");
            }
        }
        return element.calculate();
    }

    /**
     * Order matters here: the first equation with no constraint or a satisfied one wins, so an
     * unconstrained entry shadows every entry after it.
     */
    private AbstractEquationElement getEquationByConstraint(List equations) {
        Iterator it = equations.iterator();
        while (it.hasNext()) {
            AbstractEquationElement element = (AbstractEquationElement) it.next();
            if (element.getConstraint() == null || element.getConstraint().isSatisfied()) {
                return element;
            }
        }
        return null;
    }
}
