/*
 * Checks the equation language end to end: text is parsed into the U system of the shared
 * EquationsManager singleton, a value is bound to x, and the system is evaluated. The tests cover
 * operator precedence, conditional lines where the first that holds wins, the exception when none
 * holds, and the rule that a malformed text is logged and leaves the previous equations in force.
 */
package Main.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Main.Gui;
import Main.MainWindow;

import javax.swing.JTextArea;

import org.junit.Test;

/** The equation language, through the generated EquationParser and EquationsManager. */
public class EquationLanguageTest {

    /**
     * The singleton is shared, so the U system parsed here persists across tests and test classes.
     */
    EquationsManager manager = EquationsManager.getInstance();

    double calculate(String text, double x) {
        manager.parseText(text, EquationsManager.U_EQUATION);
        manager.replaceValues("x", x, EquationsManager.U_EQUATION);
        return manager.calculate(EquationsManager.U_EQUATION);
    }

    @Test
    public void precedenceParenthesesAndLeftToRight() {
        // Multiplication binds tighter: 2+12 = 14.
        assertEquals(14, calculate("2+3*4", 0), 0);
        assertEquals(20, calculate("(2+3)*4", 0), 0);
        // Operators group left to right: (8-2)-1 = 5 rather than 7, and (8/4)/2 = 1 rather than 4.
        assertEquals(5, calculate("8-2-1", 0), 0);
        assertEquals(1, calculate("8/4/2", 0), 0);
        assertEquals(3.5, calculate("0.5*x+1", 5), 0);
    }

    @Test
    public void theFirstLineWhoseConditionHoldsWins() {
        String text = "1 if x<2\n2 if x<=2\n3 if x>=5 and x<6\n4 if x>7\n5";
        assertEquals(1, calculate(text, 1), 0);
        // At x = 2, "x<2" fails and "x<=2" holds, giving 2. At x = 6, "x<6" and "x>7" both fail,
        // so the bare 5 applies.
        assertEquals(2, calculate(text, 2), 0);
        assertEquals(3, calculate(text, 5), 0);
        // each condition joined by and must hold
        assertEquals(4, calculate(text, 9), 0);
        assertEquals(5, calculate(text, 6), 0);
        assertEquals(5, calculate(text, 3), 0);
    }

    @Test
    public void noLineHolding() {
        try {
            // At 0.5 neither condition holds and there is no unconditioned line, so calculate
            // throws.
            calculate("1 if x>1\n2 if x<0", 0.5);
            fail();
        } catch (ArithmeticException e) {
            assertEquals("Equation system U is incorrect", e.getMessage());
        }
    }

    @Test
    public void aMalformedLineIsLoggedAndThePreviousEquationsStay() {
        // Parses a working x*2 first. Each bad text is rejected, so x = 4 still gives 8; the new
        // text would give 7.
        calculate("x*2", 0);
        for (String bad : new String[] {"x*(2", "x # 2", "if x<1"}) {
            manager.parseText("7\n" + bad, EquationsManager.U_EQUATION);
            manager.replaceValues("x", 4, EquationsManager.U_EQUATION);
            assertEquals(bad, 8, manager.calculate(EquationsManager.U_EQUATION), 0);
        }
        // The first JTextArea under the output panel holds the log.
        String log = Gui.find(MainWindow.getInstance().getOutputStreamPanel(), JTextArea.class, null).getText();
        assertTrue(log, log.contains("Error occured on parsing U_EQUATION"));
    }
}
