/*
 * Shows a dialog for renaming, adding or dropping input columns. The field starts with the current
 * names from InputDataSlot.createRepresentationString, trimmed, for example "P G Q". OK records
 * status 1 and closes the dialog; Cancel only closes it. The caller shows the dialog, then reads
 * getStatus and, on 1, getColumns.
 */
package Main.panels;

import Main.data.InputDataSlot;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing the names of the input data columns, separated by spaces.
 */
public class EditColumns extends JDialog
{
	/** status after OK */
	private static final int OK_STATUS = 1;

	/** status after Cancel or closing */
	private static final int CANCEL_STATUS = 0;

	private final String COLUMNS = "Columns:";
	private final String OK = "OK";
	private final String CANCEL = "Cancel";

	/** column names */
	JTextField mColumns;

	/** OK button */
	JButton mOkButton;

	/** Cancel button */
	JButton mCancelButton;

	/**
	 * Starts as the Cancel value, so only the OK handler changes it and any other way out of the
	 * dialog reports 0.
	 */
	private int mStatus = CANCEL_STATUS;

	public EditColumns(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		getContentPane().setLayout(new BorderLayout());

		// Trimming drops the whitespace around the names, so the field starts with just the names.
		mColumns = new JTextField(InputDataSlot.createRepresentationString().trim(), 30);
		JPanel columnsPanel = new JPanel();
		columnsPanel.add(new JLabel(COLUMNS));
		columnsPanel.add(mColumns);
		getContentPane().add(columnsPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		mOkButton = new JButton(OK);
		mCancelButton = new JButton(CANCEL);
		buttonPanel.add(mOkButton);
		buttonPanel.add(mCancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		mOkButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// The status is set before dispose, so a caller that reads it once the modal
				// dialog closes already sees 1.
				mStatus = OK_STATUS;
				dispose();
			}
		});
		mCancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return 1 after OK, 0 after Cancel or closing
	 */
	public int getStatus()
	{
		return mStatus;
	}

	/**
	 * @return the names entered
	 */
	public String[] getColumns()
	{
		// StringTokenizer with its default delimiters splits on any run of spaces, tabs or line
		// breaks, so "P  X Y" gives {"P","X","Y"} with no empty names. A blank field gives an
		// empty array.
		StringTokenizer st = new StringTokenizer(mColumns.getText());
		String[] columns = new String[st.countTokens()];
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = st.nextToken();
		}
		return columns;
	}
}
