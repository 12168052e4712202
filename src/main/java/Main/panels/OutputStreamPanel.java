/*
 * Shows log text in a scrollable text area and serves as a Log sink: log appends text as is, logn
 * adds a line break, and the Clear button empties the area.
 */
package Main.panels;

import Main.util.Log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OutputStreamPanel extends JPanel implements Log
{
	private final String CLEAR = "Clear";

	// components
	// ------------------------------------------------------------------------------------------------------------------
	/** output */
	JTextArea mText;
	/** button to clear all output */
	JButton mClearButton;

	public OutputStreamPanel()
	{
		// set layout
		setLayout(new GridBagLayout());

		mText = new JTextArea();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 1;
		gbc.gridy = 1;
		// The text area spans a 3x3 block and takes all spare space; the Clear button sits on the
		// row below the block, under its last column.
		gbc.gridwidth = 3;
		gbc.gridheight = 3;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,5,5,5);

		JScrollPane scrol = new JScrollPane(mText);
		((GridBagLayout)getLayout()).setConstraints(scrol, gbc);
		add(scrol);

		mClearButton = new JButton(CLEAR);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 3;
		gbc.gridy = 4;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)getLayout()).setConstraints(mClearButton, gbc);
		add(mClearButton);
		mClearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { mText.setText(""); }
		});

	}

	/**
	 * Nothing is added between calls, so consecutive log calls run together on one line until logn
	 * supplies the break.
	 */
	public void log(String s)
	{
		mText.append(s);
	}

	public void logn(String s)
	{
		log(s + "\n");
	}

	public void logn()
	{
		log("\n");
	}
}
