package Main.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Main.MainWindow;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The input model: readData's rows and the column changes of Edit Columns. */
public class InputDataTest {

    @Test
    public void readDataCutsTheNumbersIntoRowsOfTheHeaderWidth() {
        String text = "x y z\n1 2\n3 no 5 6\n7\n";
        List rows = MainWindow.getInstance().readData(new ByteArrayInputStream(text.getBytes()));
        assertArrayEquals(new String[] {"x", "y", "z"}, InputDataSlot.DATA_NAMES);
        assertEquals(2, rows.size());
        assertEquals("1.0 2.0 3.0 ", ((InputDataSlot) rows.get(0)).createDataString());
        // a token that is no number leaves 0; the last short row is dropped
        assertEquals("0.0 5.0 6.0 ", ((InputDataSlot) rows.get(1)).createDataString());
    }

    @Test
    public void columnChangesKeepTheDataOfTheColumnsThatStay() {
        String[][] changes = {
            {"P", "G", "Q", "R"},   // one added
            {"P", "Q"},             // one dropped
            {"Q", "X", "Y"},        // two renamed, one kept
        };
        String[] expected = {"1.0 2.0 3.0 0.0 ", "1.0 3.0 ", "3.0 0.0 0.0 "};
        InputDataSlot.DATA_NAMES = InputDataSlot.DATA_NAMES_CONST;
        InputDataModel model = new InputDataModel();
        model.addRow(new InputDataSlot(new float[] {1, 2, 3}));
        for (int i = 0; i < changes.length; i++) {
            model.changeColumns(changes[i]);
            assertArrayEquals(changes[i], InputDataSlot.DATA_NAMES);
            assertEquals(expected[i], ((InputDataSlot) model.getRow(0)).createDataString());
            assertEquals(changes[i].length, model.getDataAsArray()[0].length);
        }
        // two dropped, one added before the kept one: it goes after it, in the header as in the rows
        model.changeColumns(new String[] {"Z", "Q"});
        assertEquals("[N., Q, Z]", Arrays.toString(InputDataModel.columns));
        assertEquals(3.0f, model.getValueAt(0, 1));
        assertEquals(0.0f, model.getValueAt(0, 2));
    }
}
