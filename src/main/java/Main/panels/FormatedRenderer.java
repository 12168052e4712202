package Main.panels;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a number cell through NumberFormat, as the algorithms print their matrices.
 */
public class FormatedRenderer extends DefaultTableCellRenderer
{
	protected void setValue(Object value)
	{
		if (value instanceof Number)
		{
			setText(NumberFormat.getInstance().format(value));
		}
		else
		{
			super.setValue(value);
		}
	}
}
