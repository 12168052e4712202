/*
 * Shows solver output as a read-only table in which each row holds one x and one y value, with the
 * row index in column 0. setDataAsArray rebuilds the row list from an n-by-2 matrix and notifies
 * the table, while setData(double[][]) overwrites the existing rows in place.
 */
package Main.data;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Data Model for OutputTableXY
 */
public class OutputDataModelXY extends AbstractTableModel
{
    /**
     * Holds OutputDataSlotXY elements; setData(Vector) keeps the caller's vector rather than a
     * copy.
     */
    private Vector dataList;

    /**
     * The first column is for
     * indication purpose only.
     */
    public static final String[] columns = {
                                  InputDataModel.NR,
                                  "X0",
                                  "Y0"
    };

    /**
     * This array contains the
     * estimates widths of the table
     */
    public final static int[] initLengths =
            {
                    20,
                    40,
                    40
            };

    public static final int NUM_COLUMNS = columns.length;


    public OutputDataModelXY()
    {
        setDefaultList();
    }

    public void setDefaultList()
    {
        dataList = new Vector(100);
    }

    public Vector getData()
    {
        return dataList;
    }

    public void setData(Vector d)
    {
        dataList = d;
        fireTableDataChanged();
    }

    public void setDataAsArray(double[][] matrixXY)
    {
        Vector data = new Vector();
        if(matrixXY != null)
        {
            for(int i=0; i<matrixXY.length; i++)
            {
                // Column 0 of each matrix row is x and column 1 is y. A null matrix gives an
                // empty table.
                data.add(new OutputDataSlotXY(matrixXY[i][0], matrixXY[i][1]));
            }
        }
        setData(data);
    }

    public Object getValueAt(int row, int col)
    {
        if (row < 0 || row >= getRowCount())
        {
            return "";
        }

        // Item r represents the data for the row row in the table.
        OutputDataSlotXY r = (OutputDataSlotXY) dataList.elementAt(row);

        switch(col)
        {
            case 0:
                return new Integer(row);
            case 1:
                return new Float(r.getX());
            case 2:
                return new Float(r.getY());
            default:
                // Columns past Y0 show an empty string.
                return "";
        }
    }

    public void setValueAt(Object value, int row, int col)
    {
        if (row < 0 || row >= getRowCount())
        {
            return;
        }

        OutputDataSlotXY r = (OutputDataSlotXY) dataList.elementAt(row);
        switch(col)
        {
            case 1:
                // Parses the String form with the Float constructor, so non-numeric text throws
                // NumberFormatException. Since isCellEditable always returns false, a JTable does
                // not start edits, so this is reached only through direct calls.
                r.setX(new Float((String)value).floatValue());
                break;
            case 2:
                r.setY(new Float((String)value).floatValue());
                break;
            default:
                break;
        }
    }

    public int getRowCount()
    {
        return dataList.size();
    }

    public int getColumnCount()
    {
        return NUM_COLUMNS;
    }

    public Object getRow(int index)
    {
        return (dataList.elementAt(index));
    }


    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setData(double[][] data)
    {
        OutputDataSlotXY temp;
        // Expects a 2-by-n matrix, with row 0 holding the x values and row 1 the y values, and at
        // least n rows already present; for example, {{1,2},{3,4}} sets row 0 to (1,3) and row 1
        // to (2,4).
        for(int i=0; i<data[0].length; i++)
        {
            temp = (OutputDataSlotXY)dataList.get(i);
            temp.setY(data[1][i]);
            temp.setX(data[0][i]);
        }
    }
}
