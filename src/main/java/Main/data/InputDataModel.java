/*
 * Backs an input table whose rows are InputDataSlot objects: column 0 shows the row index and each
 * later column c shows slot value c-1. The header lives in the static columns array and the value
 * layout in InputDataSlot.DATA_NAMES. changeColumns updates both, reshapes every stored slot, and
 * then notifies property listeners and table listeners. getDataAsArray hands the rows to other
 * code as a plain matrix.
 */
package Main.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Data Model for InputTable
 */
public class InputDataModel extends AbstractTableModel
{
    /**
     * Holds InputDataSlot elements; setData stores the caller's list itself rather than a copy.
     */
    private List dataList;

    /**
     * The first column is for
     * indication purpose only.
     */
    public static final String NR = "N.";
    /**
     * Static, so every instance shows the same header; setColumns replaces it with NR followed by
     * the given names.
     */
    public static String[] columns = {
                                  NR,
                                  "P",
                                  "G",
                                  "Q"
    };

    /**
     * This array contains the
     * estimates widths of the table
     */
    public final static int[] initLengths =
            {
                    20,
                    40,
                    40,
                    40
            };

    public final static String COLUM_CHANGE = "COLUM_CHANGE";

    private List mListeners = new ArrayList();
    private JTable mTable;


    public InputDataModel()
    {
        setDefaultList();
    }

    public void setDefaultList()
    {
        dataList = new Vector(100);
    }

    public List getData()
    {
        return dataList;
    }

    public double[][] getDataAsArray()
    {
        // The width comes from the current DATA_NAMES count, so every slot must hold at least that
        // many values or getDataAt throws.
        double[][] matrix = new double[dataList.size()][InputDataSlot.DATA_NAMES.length];
        InputDataSlot slot;
        for(int i=0; i<dataList.size(); i++)
        {
            slot = (InputDataSlot)dataList.get(i);
            for(int j=0; j<matrix[i].length; j++)
            {
                matrix[i][j] = slot.getDataAt(j);
            }
        }
        return matrix;
    }

    public void setData(List d)
    {
        dataList = d;
        fireTableDataChanged();
    }

    public Object getValueAt(int row, int col)
    {
        if (row < 0 || row >= getRowCount())
        {
            return "";
        }

        // Item r represents the data for the row row in the table.
        InputDataSlot r = (InputDataSlot) dataList.get(row);

        // Column 0 shows the row number
        switch(col)
        {
            case 0:
                return new Integer(row);
            default:
                return new Float(r.getDataAt(col-1));
        }
    }

    public void setValueAt(Object value, int row, int col)
    {
        if (row < 0 || row >= getRowCount())
        {
            return;
        }

        InputDataSlot r = (InputDataSlot) dataList.get(row);
        // The edited value is cast to String and parsed with the Float constructor, so a
        // non-numeric entry throws NumberFormatException; edits to column 0 are ignored.
        if(col > 0) r.setDataAt(col-1, new Float((String)value));
    }

    public int getRowCount()
    {
        return dataList.size();
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public Object getRow(int index)
    {
        return (dataList.get(index));
    }


    public boolean isCellEditable(int row, int col)
    {
        if (col == 0)
        {
            return false;
        }
        return true;
    }


    public void addRow(InputDataSlot slot)
    {
        dataList.add(slot);
        fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
    }

    public void removeRow(int index)
    {
        // An index outside the list is ignored and no event is fired.
        if(index >= 0 && index < dataList.size())
        {
            dataList.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    public void setColumns(String[] col)
    {
        String[] tmp = new String[col.length + 1];
        tmp[0] = NR;
        for (int i = 1; i <= col.length; i++)
        {
            tmp[i] = col[i-1];
        }
        String[] old = columns.clone();
        columns = tmp;

        // old is a copy taken before the swap, so listeners receive the previous and the new
        // header as separate arrays.
        firePropertyChange(new PropertyChangeEvent(this, COLUM_CHANGE, old, columns));
    }

    public void changeColumns(String[] col)
    {
        // Captured before updateColumnNames changes DATA_NAMES. Example: P,G,Q given P,Q,R,S
        // removes G at index 1, so each slot drops one value, and numberToAdd is 4-(3-1)+1=3,
        // growing each slot from 2 to 4 values.
        int oldLength = InputDataSlot.DATA_NAMES.length;
        int[] indexes = InputDataSlot.updateColumnNames(col);
        // addDataFields grows by one less than it is given: one more than the names added
        int numberToAdd = InputDataSlot.DATA_NAMES.length - (oldLength - indexes.length) + 1;
        InputDataSlot slot;
        for(int i=0; i<dataList.size(); i++)
        {
            slot = (InputDataSlot)dataList.get(i);
            // Removal must come before growth, because the returned indexes refer to old positions
            // and added names sit at the end of DATA_NAMES.
            slot.removeDataFields(indexes);
            slot.addDataFields(numberToAdd);
        }
        // The header follows the shared names, whose order the slots' data keeps.
        setColumns(InputDataSlot.DATA_NAMES);
        fireTableDataChanged();
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Duplicates by equals are skipped, so each listener gets an event only once.
        if(!mListeners.contains(l)) mListeners.add(l);
    }

    public void firePropertyChange(PropertyChangeEvent evt)
    {
        if(mListeners != null)
        {
            List list = Collections.unmodifiableList(mListeners);
            for(int i=0; i<list.size(); i++)
            {
                ((PropertyChangeListener)list.get(i)).propertyChange(evt);
            }
        }
    }
}
