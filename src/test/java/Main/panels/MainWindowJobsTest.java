/*
 * Drives the single MainWindow through its real tabs, fields and buttons, as a user would. The
 * window and its panels are shared statics that outlive each test, so setUp points the algorithms'
 * log at the output panel, clears that log, zeroes both fine fields and selects DSA. The helpers
 * find panels by tab index (0 for the main tab, 4 for the equations), turn temporary files into
 * file: URLs, and click buttons through Gui.messages, which closes any dialog and returns its
 * message. They also send Ctrl key presses straight to the tab pane's key listeners.
 */
package Main.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Main.Gui;
import Main.MainWindow;
import Main.algorithms.AbstractAlgorithm;
import Main.algorithms.DSAAlgorithm;
import Main.data.InputDataModel;
import Main.parser.EquationsManager;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the solver window, through its real panels and buttons. */
public class MainWindowJobsTest {

    /** Price game: the pure equilibrium is row 2, column 2, both paid 7. */
    static final String GAME = "P G Q\n10 4 5\n8 4 6\n6 4 7\n";
    /**
     * The lines are tried in order, and the first whose condition holds wins. The cheaper seller
     * earns Q*(P-G), equal prices split that in half, and the dearer seller earns 0. V mirrors U
     * with i and j swapped.
     */
    static final String U = "Qi*(Pi-Gi) if Pi<Pj\nQi*(Pi-Gi)/2 if Pi=Pj\n0 if Pi>Pj";
    static final String V = "Qj*(Pj-Gj) if Pj<Pi\nQj*(Pj-Gj)/2 if Pi=Pj\n0 if Pj>Pi";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    MainWindow window;

    @Before
    public void setUp() throws Exception {
        // The logged numbers and the fine fields use '.' decimals, such as "0.2", so the default
        // locale is pinned to US.
        Locale.setDefault(Locale.US);
        window = MainWindow.getInstance();
        // other test classes' windows and logs share these statics
        AbstractAlgorithm.setLog(window.getOutputStreamPanel());
        window.getOutputStreamPanel().mText.setText("");
        window.getInputDataPanel().mFine.setText("0.0");
        window.getInputDataPanel().mFineProb.setText("0.0");
        // the state MainWindow.main starts in
        main().mAlgorithms.setSelectedItem(MainPanel.DSA);
        window.setAlgorithm(new DSAAlgorithm());
    }

    JTabbedPane tabs() {
        // The tab pane is the first child of the window's content pane; the other helpers start
        // from it.
        return (JTabbedPane) window.getContentPane().getComponent(0);
    }

    MainPanel main() {
        return (MainPanel) tabs().getComponentAt(0);
    }

    AlgorithmPanel equations() {
        return (AlgorithmPanel) tabs().getComponentAt(4);
    }

    InputDataModel input() {
        return window.getInputDataPanel().getInputDataModel();
    }

    String log() {
        return window.getOutputStreamPanel().mText.getText();
    }

    /**
     * Creates the file in the temporary folder, writes the text, and returns its file: URL as text
     * for the URL fields.
     */
    String url(String name, String text) throws Exception {
        File file = temp.newFile(name);
        Files.writeString(file.toPath(), text);
        return file.toURI().toURL().toString();
    }

    void loadGame(String text) throws Exception {
        main().mSpecifiedURL.setText(url("game.txt", text));
        // An empty list means the load showed no dialog, so no error was reported.
        assertEquals(List.of(), Gui.messages(main().mLoadURLButton::doClick));
    }

    void applyEquations(String u, String v) throws Exception {
        equations().mUEquation.setText(u);
        equations().mVEquation.setText(v);
        assertEquals(List.of(), Gui.messages(equations().mApplyButton::doClick));
    }

    void press(int key) throws Exception {
        // Calls each key listener directly on the event thread with a Ctrl-held KEY_PRESSED event,
        // so no real keyboard focus is needed.
        SwingUtilities.invokeAndWait(() -> {
            for (KeyListener l : tabs().getKeyListeners()) {
                l.keyPressed(new KeyEvent(tabs(), KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    Object clipboard() throws Exception {
        return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    public void startLoadsTheEnvironmentAndClosingSavesIt() throws Exception {
        input().setData(new Vector());
        File env = temp.newFile("environment.txt");
        // In this properties text "\\:" becomes "\:", an escaped colon, so DATA_LOAD_URL reads
        // back as file:/in.txt. The keys are spelled as the window reads and writes them.
        Files.writeString(env.toPath(), "DATA_LOAD_URL=file\\:/in.txt\nU_EQUTION=2*Pi\nV_EQUTION=Pj+1\nVARIABLES=P G Q R\n");
        // The code base must point at the environment file before main runs, so that main loads
        // from it.
        window.setCodeBase(env.toURI().toURL());
        SwingUtilities.invokeAndWait(() -> MainWindow.main(new String[0]));
        // Waits up to 100 times 100 ms for the loaded URL to appear in the field before asserting.
        for (int i = 0; i < 100 && !"file:/in.txt".equals(main().getDataLoadURL()); i++) Thread.sleep(100);

        assertEquals("file:/in.txt", main().getDataLoadURL());
        assertEquals(6, tabs().getTabCount());
        assertTrue(tabs().indexOfComponent(window.getRezultsComparingPanel()) > 0);
        // The four VARIABLES names become the columns, after the leading "N." column.
        assertEquals("[N., P, G, Q, R]", Arrays.toString(InputDataModel.columns));
        EquationsManager.getInstance().replaceValues("Pi", 3, EquationsManager.U_EQUATION);
        // The loaded U equation 2*Pi with Pi = 3 gives 6.
        assertEquals(6.0, EquationsManager.getInstance().calculate(EquationsManager.U_EQUATION), 0);

        main().setDataLoadURL("file:/other.txt");
        // main sets EXIT_ON_CLOSE, which would end the JVM on closing, so HIDE_ON_CLOSE replaces
        // it.
        assertEquals(JFrame.EXIT_ON_CLOSE, window.getDefaultCloseOperation());
        // the test run goes on after this closing
        window.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // Dispatching WINDOW_CLOSING on the event thread makes the window write the environment
        // file again, now with the changed URL. The equations and variables are written back
        // unchanged.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        String saved = Files.readString(env.toPath());
        assertTrue(saved, saved.contains("DATA_LOAD_URL=file\\:/other.txt"));
        assertTrue(saved, saved.contains("U_EQUTION=2*Pi"));
        assertTrue(saved, saved.contains("VARIABLES=P G Q R"));
    }

    @Test
    public void loadDataReadsTheHeaderAndRows() throws Exception {
        loadGame(GAME);
        assertEquals("[N., P, G, Q]", Arrays.toString(InputDataModel.columns));
        assertEquals(3, input().getRowCount());
        // Column 0 is "N.", so column 1 is P and column 3 is Q: the third row "6 4 7" gives 6 and
        // 7.
        assertEquals(6.0f, input().getValueAt(2, 1));
        assertEquals(7.0f, input().getValueAt(2, 3));
    }

    @Test
    public void loadDataWithTheDefaultTextIsABadUrl() throws Exception {
        main().mSpecifiedURL.setText("Default");
        // "Default" is no URL, so the load shows exactly one dialog, with BAD_URL_FORMAT.
        assertEquals(List.of(MainPanel.BAD_URL_FORMAT), Gui.messages(main().mLoadURLButton::doClick));
    }

    @Test
    public void editTheInputTable() throws Exception {
        loadGame(GAME);
        DataPanel panel = window.getInputDataPanel();
        JTable table = Gui.find(panel, JTable.class, null);
        Gui.messages(Gui.find(panel, JButton.class, "Add Row")::doClick);
        assertEquals(4, input().getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            // Editing goes through the table's own editor, and stopCellEditing commits "9" to row
            // 3. Selecting row 0 makes Remove Row drop the first row, so the row "8 4 6" moves to
            // index 0.
            table.editCellAt(3, 1);
            ((JTextField) table.getEditorComponent()).setText("9");
            table.getCellEditor().stopCellEditing();
            table.getSelectionModel().setSelectionInterval(0, 0);
        });
        assertEquals(9.0f, input().getValueAt(3, 1));
        Gui.messages(Gui.find(panel, JButton.class, "Remove Row")::doClick);
        assertEquals(3, input().getRowCount());
        assertEquals(8.0f, input().getValueAt(0, 1));

        Gui.run(Gui.find(panel, JButton.class, "Edit Columns")::doClick, d -> {
            EditColumns dialog = (EditColumns) d;
            // The dialog starts with the loaded header, and "P X Y" keeps P and renames G and Q to
            // new columns.
            assertEquals("P G Q", dialog.mColumns.getText());
            dialog.mColumns.setText("P X Y");
            dialog.mOkButton.doClick();
        });
        assertEquals("[N., P, X, Y]", Arrays.toString(InputDataModel.columns));
        // P is kept, so its values survive, while the new column Y holds 0. The edited row, now at
        // index 2, keeps its 9.
        assertEquals(8.0f, input().getValueAt(0, 1));
        assertEquals(0.0f, input().getValueAt(0, 3));
        assertEquals(9.0f, input().getValueAt(2, 1));
    }

    @Test
    public void fineFieldsFeedTheFineProblem() throws Exception {
        loadGame(GAME);
        applyEquations(U, V);
        window.getInputDataPanel().mFine.setText("5");
        // The logged fine is 5 * 0.2 = 1.
        window.getInputDataPanel().mFineProb.setText("0.2");
        Gui.messages(main().solve::doClick);
        // the README's example: both take the price 6
        assertEquals(1.0f, window.getOutputDataPanel().getOutputModel().getValueAt(2, 1));
        assertEquals(1.0f, window.getOutputDataPanel().getOutputModel().getValueAt(2, 2));
        assertTrue(log(), log().contains("EQUILIBRIUM FOUND"));
        // U's best column minimum 14, V's best row minimum 14, C = 7*4 = 28
        assertTrue(log(), log().contains("Max guarantee : Umaxmin= 14 Vmaxmin= 14\nC= 28\nfine= 1\ndeal U= 14 deal V= 14\n"));
        assertTrue(log(), log().contains("Unauthorized deal prevented\nUnauthorized deal will be prevented at value: 0.0"));

        // With fine 0, the log line reads "Unauthorized deal" with no "prevented".
        window.getInputDataPanel().mFine.setText("0");
        Gui.messages(main().solve::doClick);
        assertTrue(log(), log().contains("Unauthorized deal\nUnauthorized deal will be prevented at value: 0.0"));
    }

    @Test
    public void aFineThatIsNoNumberIsLoggedAndCountsAsZero() throws Exception {
        window.getInputDataPanel().mFine.setText("five");
        // getFine logs the text it cannot read and returns 0.
        assertEquals(0.0f, window.getInputDataPanel().getFine(), 0);
        assertTrue(log(), log().contains("Can't convert to float fine falue: five"));
    }

    @Test
    public void equationsAppliedFromTheSpecificationTab() throws Exception {
        // With Pi = 3 the first line holds and gives 6. With Pi = 1 it fails, so the unconditioned
        // line gives 7.
        applyEquations("Pi*2 if Pi>1\n7", "Pj");
        EquationsManager manager = EquationsManager.getInstance();
        manager.replaceValues("Pi", 3, EquationsManager.U_EQUATION);
        assertEquals(6.0, manager.calculate(EquationsManager.U_EQUATION), 0);
        manager.replaceValues("Pi", 1, EquationsManager.U_EQUATION);
        assertEquals(7.0, manager.calculate(EquationsManager.U_EQUATION), 0);
    }

    @Test
    public void solveShowsTheStrategiesAndTheirEvaluation() throws Exception {
        // Two rows make a 2x2 game. Zeros are enough because these equations use only i and j.
        loadGame("P G Q\n0 0 0\n0 0 0\n");
        // U = [[5,1],[2,3]], V = [[1,4],[3,2]]: x = (.25,.75), y = (.4,.6)
        applyEquations("5-3*i-4*j+5*i*j", "1+2*i+3*j-4*i*j");
        main().mAlgorithms.setSelectedItem(MainPanel.IFA);
        Gui.messages(main().solve::doClick);

        TableModel out = window.getOutputDataPanel().getOutputModel();
        assertEquals(2, out.getRowCount());
        // Output column 1 holds x and column 2 holds y, as Floats, hence the 1e-6 tolerance.
        assertEquals(0.25f, (Float) out.getValueAt(0, 1), 1e-6);
        assertEquals(0.4f, (Float) out.getValueAt(0, 2), 1e-6);
        assertEquals(0.75f, (Float) out.getValueAt(1, 1), 1e-6);
        // After this solve the comparing panel also has 2 rows.
        assertEquals(2, window.getRezultsComparingPanel().getModel().getRowCount());
        assertTrue(log(), log().contains("EQUILIBRIUM FOUND"));
        assertTrue(log(), log().contains("Solving fine problem"));

        // Altruistic logs the max-min run, and y stays at 0.4.
        main().mAlgorithms.setSelectedItem(MainPanel.Altruistic);
        Gui.messages(main().solve::doClick);
        assertTrue(log(), log().contains("MAX_MIN ENDS"));
        assertEquals(0.4f, (Float) out.getValueAt(0, 2), 1e-6);
    }

    @Test
    public void saveDataAndRezultsToFileUrls() throws Exception {
        loadGame("P G Q\n1 2 3\n");
        String data = url("data.txt", "");
        main().mSaveDataURL.setText(data);
        assertEquals(List.of(MainPanel.DATA_SAVE_SUCCESSFUL), Gui.messages(main().mSaveURLButton::doClick));
        // new URL(...).getFile() turns the URL back into a path. Data is saved as the header, then
        // each row as floats, each followed by a space.
        assertEquals("P G Q \n1.0 2.0 3.0 \n", Files.readString(new File(new URL(data).getFile()).toPath()));

        window.getOutputDataPanel().getOutputModel().setDataAsArray(new double[][] {{0.25, 0.4}, {0.75, 0.6}});
        String rezults = url("rezults.txt", "");
        main().mSaveRezultsURL.setText(rezults);
        assertEquals(List.of(MainPanel.REZULTS_SAVE_SUCCESSFUL), Gui.messages(main().mSaveRezultsURLButton::doClick));
        // Results are saved as space-separated values with no trailing space.
        assertEquals("0.25 0.4\n0.75 0.6\n", Files.readString(new File(new URL(rezults).getFile()).toPath()));
    }

    @Test
    public void clipboardCopiesTheTabsAndPastesInputRows() throws Exception {
        loadGame("P G Q\n1 2 3\n");
        // Which tab is selected decides what Ctrl+C copies.
        tabs().setSelectedComponent(window.getInputDataPanel());
        press(KeyEvent.VK_C);
        assertEquals("P G Q \n1.0 2.0 3.0 \n", clipboard());

        window.getOutputDataPanel().getOutputModel().setDataAsArray(new double[][] {{0.25, 0.4}});
        tabs().setSelectedComponent(window.getOutputDataPanel());
        press(KeyEvent.VK_C);
        assertEquals("0.25 0.4\n", clipboard());

        window.getRezultsComparingPanel().setData(new Object[][] {{0, 0.5, 0.5, 0.0, 0.1}});
        tabs().setSelectedComponent(window.getRezultsComparingPanel());
        press(KeyEvent.VK_C);
        // The row's first value, 0, is left out of the copy, leaving "0.5 0.5 0.0 0.1".
        assertEquals("0.5 0.5 0.0 0.1\n", clipboard());

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("A B\n1 2\n3 4\n"), null);
        tabs().setSelectedComponent(window.getInputDataPanel());
        // Pasting replaces the columns with the header A B and the rows with 1 2 and 3 4. Cell
        // (1,2) is B of the second row, so it is 4.
        press(KeyEvent.VK_V);
        assertEquals("[N., A, B]", Arrays.toString(InputDataModel.columns));
        assertEquals(2, input().getRowCount());
        assertEquals(4.0f, input().getValueAt(1, 2));

        // plain text handed over as the stream of bytes that its flavor names
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.plainTextFlavor}; }
            public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.plainTextFlavor.equals(f); }
            public Object getTransferData(DataFlavor f) {
                // UTF_16 writes a byte-order mark before big-endian bytes. The paste still yields
                // column C and one row with 5.
                return new ByteArrayInputStream("C\n5\n".getBytes(StandardCharsets.UTF_16));
            }
        }, null);
        press(KeyEvent.VK_V);
        assertEquals("[N., C]", Arrays.toString(InputDataModel.columns));
        assertEquals(5.0f, input().getValueAt(0, 1));
    }

    @Test
    public void outputTabClears() throws Exception {
        window.getOutputStreamPanel().logn("line");
        // Clicking Clear through Gui.messages also closes any dialog it might show.
        Gui.messages(window.getOutputStreamPanel().mClearButton::doClick);
        assertEquals("", log());
    }
}
