/*
 * Shows the comparison rows that MainPanel builds after solving, in five columns whose names are
 * fixed here. Each setData call swaps in a whole new table model, while the table columns are
 * built once in the constructor and kept across models.
 */
package Main.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class RezultsComparingPanel extends JPanel implements TableModelListener
{
	// ---------------------------------------------------------------------------------------------------
	private JTable mTable;
	private TableModel mData;

	private String[] mColumns = { "N.", "X", "Y", "X0-X", "Y0-Y" };

	public RezultsComparingPanel()
	{
		setLayout(new BorderLayout());
		mTable = new JTable();
		// With automatic column creation off, setModel keeps the columns added below, with their
		// widths and renderers, whenever setData replaces the model.
		mTable.setAutoCreateColumnsFromModel(false);
		mTable.setPreferredScrollableViewportSize(new Dimension(300, 200));
		// Must run before the loop, which reads the column count and names from mData.
		setData(null);

		for (int k = 0; k < mData.getColumnCount(); k++)
		{
			TableColumn column;
			
			// Column 0 holds the row index with the default renderer; the numeric columns use
			// FormatedRenderer.
			if (k == 0)
			{
				column = new TableColumn(k, 20, new DefaultTableCellRenderer(), null);
				column.setMinWidth(20);
			}
			else
			{
				column = new TableColumn(k, 40, new FormatedRenderer(), null);
				column.setMinWidth(40);
			}
			
			column.setHeaderValue(mData.getColumnName(k));
			mTable.addColumn(column);
		}

		JScrollPane ps = new JScrollPane();
		ps.setSize(230, 250);

		JTableHeader header = mTable.getTableHeader();

		JViewport hv = new JViewport();
		hv.setLayout(new BoxLayout(hv, BoxLayout.X_AXIS));
		hv.add(header);
		ps.setColumnHeader(hv);
		ps.getViewport().add(mTable);

		header.setUpdateTableInRealTime(false);

		add(ps, BorderLayout.CENTER);
		mData.addTableModelListener(this);
		mTable.setVisible(true);
	}

	public void setData(Object[][] data)
	{
		if (data == null)
		{
			// An empty model still carries the five column names.
			mData = new DefaultTableModel(new Object[0][], mColumns);
		}
		else
		{
			mData = new DefaultTableModel(data, mColumns);
		}

		mTable.setModel(mData);
	}
	
	public void tableChanged(TableModelEvent e)
	{
		e.getSource();
	}

	public TableModel getModel()
	{
		return mData;
	}
}
