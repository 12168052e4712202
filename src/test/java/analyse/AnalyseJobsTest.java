/*
 * Drives the analysis window through Swing, with every test sharing one MainWindow that is started
 * once on the event thread, so whatever a test leaves in its fields, selection or variable names
 * carries into the tests after it. The select helper picks a variable in the combo box by its
 * text. The analyze helper fills the whole QSEA form, presses ANALYZE and compares the messages
 * Gui.messages collects against the expected ones. The tests check the opened window, variable
 * ranges across reselection and renaming, and whether a report file is written.
 */
package analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Main.Gui;
import Main.data.InputDataSlot;
import Main.panels.EditColumns;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the analysis window. */
public class AnalyseJobsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    static MainWindow window;

    @BeforeClass
    public static void open() throws Exception {
        // The names are reset before the window starts so that it builds its variables from the
        // constant list; the rename test resets them again at its end for the same reason.
        InputDataSlot.DATA_NAMES = InputDataSlot.DATA_NAMES_CONST;
        SwingUtilities.invokeAndWait(() -> MainWindow.main(new String[0]));
        window = MainWindow.getInstance();
    }

    /**
     * When no item matches, the selection is left as it was and that item is returned; when
     * several items match, the last one wins.
     */
    MainWindow.Variable select(String name) {
        for (int i = 0; i < window.mVariables.getItemCount(); i++) {
            if (window.mVariables.getItemAt(i).toString().equals(name)) window.mVariables.setSelectedIndex(i);
        }
        return (MainWindow.Variable) window.mVariables.getSelectedItem();
    }

    @Test
    public void startOpensTheWindow() {
        assertTrue(window.isShowing());
        assertEquals(JFrame.EXIT_ON_CLOSE, window.getDefaultCloseOperation());
        assertEquals(4, window.mAlgorithms.getItemCount());
        assertTrue(Gui.find(window.getContentPane(), JButton.class, "ANALYZE").isShowing());
    }

    @Test
    public void variablesGetTheirRangeAndNewNames() throws Exception {
        MainWindow.Variable p = select("P");
        window.mMin.setText("2");
        window.mMax.setText("5");
        // An empty list means pressing Set Values brought up no message.
        assertEquals(List.of(), Gui.messages(window.mSetValues::doClick));
        assertEquals(2, p.min, 0);
        assertEquals(5, p.max, 0);
        // Selecting another variable and then P again makes the form reload P's range, which now
        // shows as the double text "2.0".
        select("G");
        select("P");
        assertEquals("2.0", window.mMin.getText());

        // Gui.run clicks Edit and hands the window it opens to the lambda, which types the new
        // name list into its text field and confirms.
        Gui.run(window.mEdit::doClick, d -> {
            Gui.find(d, JTextField.class, null).setText("P G Q R");
            Gui.find(d, JButton.class, "OK").doClick();
        });
        // After renaming, a fourth variable R exists, and P keeps the minimum of 2 it was given
        // before.
        assertEquals("R", select("R").name);
        assertEquals(2, select("P").min, 0);
        InputDataSlot.DATA_NAMES = InputDataSlot.DATA_NAMES_CONST;
    }

    /**
     * The expected messages are compared in order. The file is returned whether or not it was
     * written, so callers can check that it exists.
     */
    File analyze(String iterations, String... errors) throws Exception {
        File report = new File(temp.getRoot(), "report.txt");
        window.mIterationsCount.setText(iterations);
        window.mInspectedObjectsCount.setText("3");
        window.mEpsilon.setText("0.0001");
        window.mAlgorithms.setSelectedItem(MainWindow.QSEA);
        window.mAlgPanel.setUEquation("Qi*(Pi-Gi) if Pi<Pj\nQi*(Pi-Gi)/2 if Pi=Pj\n0 if Pi>Pj");
        window.mAlgPanel.setVEquation("Qj*(Pj-Gj) if Pj<Pi\nQj*(Pj-Gj)/2 if Pi=Pj\n0 if Pj>Pi");
        window.mSaveAnalyse.setText(report.getPath());
        assertEquals(List.of(errors), Gui.messages(Gui.find(window.getContentPane(), JButton.class, "ANALYZE")::doClick));
        return report;
    }

    @Test
    public void analyzeWritesTheReport() throws Exception {
        String report = Files.readString(analyze("3").toPath());
        // With 3 iterations the report holds an iteration heading numbered 2, followed by the
        // variables P, G and Q from the reset name list.
        assertTrue(report, report.contains("DUOMENYS PRADZIA. ITERACIJA: 2\nP G Q \n"));
        assertTrue(report, report.contains("X, Y\n"));
        assertTrue(report, report.contains("Umax= "));
        assertTrue(report, report.contains("ISSPRESTU ALGORITMU SKAICIUS: "));
        assertTrue(report, report.contains("SUTARTINES Udeal Vdeal IR REIKALINGA MINIMALI BAUDA APSAUGAI:\n"));
    }

    @Test
    public void anEmptyIterationsCountWritesNothing() throws Exception {
        // An empty count yields only the parse error for the empty string, and no report file is
        // created.
        assertFalse(analyze("", "For input string: \"\"").exists());
    }
}
