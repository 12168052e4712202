/*
 * Shows an InputDataModel in a table, with text fields for a fine and a fine probability, and
 * buttons to add a row, remove the selected row and edit the column names. The table does not
 * build its own columns. Instead, the panel listens for the model's column-change property and
 * rebuilds the column model from the new names. Other code reads the rows through getInputData,
 * and the two numbers through getFine and getFineProbability.
 */
package Main.panels;

import Main.MainWindow;
import Main.data.InputDataModel;
import Main.data.InputDataSlot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Panel for partner data: U(X,Y)
 */
public class DataPanel extends JPanel
    implements TableModelListener, PropertyChangeListener
{
    /** Add button label */
    private final String ADD = "Add Row";

    /** Remove button label */
    private final String REMOVE = "Remove Row";
    
    /** Edit columns button label */
    private final String EDIT_COLUMNS = "Edit Columns";

    /** Fine label */
    private final String FINE = "Fine:";
    
    /** Fine probability label */
    private final String FINE_PROB = "Fine probability:";
    
    /** The table */
    private JTable mTable;

    /** Input data */
    private InputDataModel mData;

    /** Edit columns button */
    private JButton mEditColumnsButton;

    /** Add Button */
    private JButton mAddButton;

    /** Remove button */
    private JButton mRemoveButton;
    
    /*fine' koeficientas*/
    JTextField mFine;
    
    /*fine'o tikimybe*/
    JTextField mFineProb;
    
    /** Constructor */
    public DataPanel()
    {
        setLayout(new BorderLayout());

        mTable = new JTable();
        // With automatic creation off, the table shows only the columns added in propertyChange;
        // otherwise setModel and model structure changes would rebuild default columns from the
        // model.
        mTable.setAutoCreateColumnsFromModel(false);
        mTable.setPreferredScrollableViewportSize(new Dimension(300, 200));

        mData = new InputDataModel();

        mTable.setModel(mData);
        // The listener is registered before setColumns is called, so any column-change event
        // raised by that call reaches propertyChange and gives the table its first columns.
        mData.addPropertyChangeListener(this);
        // Initial columns
        mData.setColumns(InputDataSlot.DATA_NAMES);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setSize(230, 250);
        
        JTableHeader header = mTable.getTableHeader();

		// The header sits in its own viewport with a horizontal BoxLayout, which then becomes the
		// scroll pane's column header in place of the default one.
		JViewport viewHeader = new JViewport();
        viewHeader.setLayout(new BoxLayout(viewHeader,BoxLayout.X_AXIS));   

		viewHeader.add(header);

		scrollPane.setColumnHeader(viewHeader);
        scrollPane.getViewport().add(mTable);
        // While a column is dragged or resized, the table body is not repainted until the drag
        // ends.
        header.setUpdateTableInRealTime(false);
        
        JPanel inputPanel=new JPanel();        
        //Fine koeficientas
        mFine=new JTextField(10);
        mFine.setText("0.0");
        mFineProb=new JTextField(10);
        mFineProb.setText("0.0");               
        inputPanel.add(new JLabel(FINE));
        inputPanel.add(mFine);
        // The empty label only adds a gap between the two label-and-field pairs in the panel's
        // default FlowLayout.
        inputPanel.add(new JLabel());
        inputPanel.add(new JLabel(FINE_PROB));
        inputPanel.add(mFineProb);
                        
        JPanel panelCent = new JPanel();
        panelCent.setLayout(new BoxLayout(panelCent,BoxLayout.Y_AXIS));  
            
        panelCent.add(scrollPane);
        panelCent.add(inputPanel);

        add(panelCent, BorderLayout.CENTER);

        mData.addTableModelListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        add(buttonPanel, BorderLayout.SOUTH);

        mAddButton = new JButton(ADD);
        mRemoveButton = new JButton(REMOVE);
        mEditColumnsButton = new JButton(EDIT_COLUMNS);

        buttonPanel.add(mEditColumnsButton);
        buttonPanel.add(mAddButton);
        buttonPanel.add(mRemoveButton);
        
        mAddButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                DataPanel.this.mData.addRow(new InputDataSlot());
            }
        });
        mRemoveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                int row = DataPanel.this.mTable.getSelectedRow();
                DataPanel.this.mData.removeRow(row);
                // Selecting the same index again keeps a selection after removal. For example,
                // after removing row 2 of 5, the former row 3 now sits at index 2 and is selected,
                // so repeated clicks remove consecutive rows.
                DataPanel.this.mTable.getSelectionModel().setSelectionInterval(row,row);
            }
        });

        mEditColumnsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                DataPanel.this.editColumns();
            }
        });
    }
    public void tableChanged(TableModelEvent event)
    {
        event.getSource();
    }

    public List getInputData(){
        return mData.getData();
    }
    public InputDataModel getInputDataModel(){
        return mData;
    }
 
    /**
     * Float.parseFloat expects a dot decimal separator. For example, "0.25" gives 0.25, while
     * "0,25" throws, is logged to the output panel and yields 0.
     */
    public float getFine(){        
        float ret=0;
        String txt=mFine.getText();        
        try{
            ret=Float.parseFloat(txt);
        }catch(NumberFormatException nfe){
            MainWindow.getInstance().getOutputStreamPanel().logn("Can't convert to float fine falue: "+txt);
        }
        return ret;
    }
    
    /**
     * This parses and falls back in the same way as getFine, so text that is not a number reads as
     * a probability of 0.
     */
    public float getFineProbability(){        
        float ret=0;
        String txt=mFineProb.getText();        
        try{
            ret=Float.parseFloat(txt);
        }catch(NumberFormatException nfe){
            MainWindow.getInstance().getOutputStreamPanel().logn("Can't convert to float fine probability value: "+txt);
        }
        return ret;
    }    
    
    private void editColumns()
    {
        // The dialog is modal, so setVisible blocks until it closes. Only status 1 applies the new
        // names; any other status leaves the columns as they were.
        EditColumns dlg = new EditColumns(null, "Edit Columns", true);
        dlg.setVisible(true);
        if( dlg.getStatus() == 1 )
        {
            String[] columns = dlg.getColumns();
            mData.changeColumns(columns);
        }
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        if( event.getPropertyName().equals(InputDataModel.COLUM_CHANGE) )
        {
            // Swapping in an empty column model drops the old columns first; without it, each
            // change would append the new columns after the existing ones.
            mTable.setColumnModel(new DefaultTableColumnModel());
            String[] cols = (String[]) event.getNewValue();
            for( int i = 0; i < cols.length; i++ )
            {
                TableColumn column;
                JTextField jtf=new JTextField("");
                if( i == 0 )
                {
                    // Model index i ties each view column to model column i. The first column's
                    // preferred width of 20 is below its minimum of 40, so it is shown at least 40
                    // wide. Its null editor makes JTable use its default editor for that column's
                    // class. Later columns use FormatedRenderer and a fresh text-field editor.
                    column = new TableColumn(i,20,new DefaultTableCellRenderer(),null);
                    column.setMinWidth(40);
                }
                else
                {
                    column = new TableColumn(i,40,new FormatedRenderer(),
                    new DefaultCellEditor(jtf));
                    column.setMinWidth(40);
                }
                column.setHeaderValue(cols[i]);
                mTable.addColumn(column);
            }
        }
    }
}
