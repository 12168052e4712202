/*
 * Exposes a double matrix as a read-only table whose shape comes from the matrix itself: one row
 * per array and as many columns as its first row.
 */
package Main.data;

import javax.swing.table.AbstractTableModel;

public class UtilityModel extends AbstractTableModel
{
    private double[][] mData;

    public static final String[] columns = {""};

    /**
     * This array contains the
     * estimates widths of the table
     */
    public final static int[] initLengths =
            {
                    20
            };

    public static final int NUM_COLUMNS = columns.length;

    public double[][] getData()
    {
        return mData;
    }

    public void setData(double[][] data)
    {
        mData = data;
        // Fires a structure change rather than a data change, since a new matrix may have a
        // different column count.
        fireTableStructureChanged();
    }

    public Object getValueAt(int row, int col)
    {
        if (row < 0 || row >= getRowCount())
        {
            return "";
        }
        return new Double(mData[row][col]);
    }

    public void setValueAt(Object value, int row, int col)
    {
    }

    public int getRowCount()
    {
        // mData stays null until setData is called, and getColumnCount reads row 0, so a non-empty
        // matrix must be set first.
        return mData.length;
    }

    public int getColumnCount()
    {
        return mData[0].length;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
