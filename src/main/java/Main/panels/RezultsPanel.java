/*
 * Shows the solver's output in a table backed by one OutputDataModelXY, created here and kept for
 * the panel's life; MainPanel writes results into it through getOutputModel and reads it back for
 * saving. Column count, widths and names all come from OutputDataModelXY's static fields.
 */
package Main.panels;

import Main.data.OutputDataModelXY;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class RezultsPanel extends JPanel implements TableModelListener
{
	// ---------------------------------------------------------------------------------------------------
	private JTable mTable;
	private OutputDataModelXY mData;

	public RezultsPanel()
	{
		setLayout(new BorderLayout());
		mTable = new JTable();
		// Columns are added by hand, so automatic creation is off to keep the model from replacing
		// them.
		mTable.setAutoCreateColumnsFromModel(false);
		mTable.setPreferredScrollableViewportSize(new Dimension(300, 200));

		mData = new OutputDataModelXY();
		mTable.setModel(mData);
		for (int k = 0; k < OutputDataModelXY.NUM_COLUMNS; k++)
		{
			TableColumn column;
			JTextField t = new JTextField("");
				
			// Column 0 gets the default renderer and no editor; every other column gets
			// FormatedRenderer and an editor wrapping its own text field.
			if (k == 0)
			{
				column = new TableColumn(k, OutputDataModelXY.initLengths[k], new DefaultTableCellRenderer(), null);
				column.setMinWidth(40);
			}
			else
			{
				column = new TableColumn(k, OutputDataModelXY.initLengths[k], new FormatedRenderer(), new DefaultCellEditor(t));
				column.setMinWidth(40);
			}
				
			column.setHeaderValue(OutputDataModelXY.columns[k]);
			mTable.addColumn(column);
		}

		JScrollPane ps = new JScrollPane();
		ps.setSize(230, 250);

		JTableHeader header = mTable.getTableHeader();

		JViewport hv = new JViewport();
		hv.setLayout(new BoxLayout(hv, BoxLayout.X_AXIS));
		// The header sits in its own viewport set as the scroll pane's column header, so it stays
		// in place while rows scroll.
		hv.add(header);
		ps.setColumnHeader(hv);
		ps.getViewport().add(mTable);

		header.setUpdateTableInRealTime(false);

		add(ps, BorderLayout.CENTER);
		mData.addTableModelListener(this);
		mTable.setVisible(true);

	}

	public void tableChanged(TableModelEvent e)
	{
		e.getSource();
	}

	public OutputDataModelXY getOutputModel()
	{
		return mData;
	}
}
