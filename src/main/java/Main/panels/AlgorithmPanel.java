/*
 * Builds the tab where the U and V equation systems are typed, as two labelled, scrollable text
 * areas side by side above one centred button. Pressing the button reads both areas and hands each
 * text to the shared EquationsManager singleton, tagged U_EQUATION or V_EQUATION. The getters and
 * setters let other code read or fill the areas directly, without parsing.
 */
package Main.panels;

import Main.parser.EquationsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel for the U and V equations, one equation per line.
 */
public class AlgorithmPanel extends JPanel
{
	private final String U_EQUATION = "U equations:";
	private final String V_EQUATION = "V equations:";
	private final String APPLY = "Apply Equations";

	/** U equations */
	JTextArea mUEquation;

	/** V equations */
	JTextArea mVEquation;

	/** button to parse both equations */
	JButton mApplyButton;

	public AlgorithmPanel()
	{
		setLayout(new BorderLayout());

		JPanel equationsPanel = new JPanel(new GridLayout(1, 2));
		mUEquation = new JTextArea(5, 30);
		mVEquation = new JTextArea(5, 30);
		equationsPanel.add(createEquationPanel(U_EQUATION, mUEquation));
		equationsPanel.add(createEquationPanel(V_EQUATION, mVEquation));
		add(equationsPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		mApplyButton = new JButton(APPLY);
		buttonPanel.add(mApplyButton);
		add(buttonPanel, BorderLayout.SOUTH);

		mApplyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// U is parsed before V in two separate calls, so each system is parsed on its own
				// and nothing here checks the first call's outcome before making the second.
				EquationsManager.getInstance().parseText(getUEquation(), EquationsManager.U_EQUATION);
				EquationsManager.getInstance().parseText(getVEquation(), EquationsManager.V_EQUATION);
			}
		});
	}

	/**
	 * Wraps the area in a JScrollPane, so text beyond the 5 rows by 30 columns given at
	 * construction scrolls instead of growing the panel; the label sits above it.
	 */
	private JPanel createEquationPanel(String label, JTextArea text)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(label), BorderLayout.NORTH);
		panel.add(new JScrollPane(text), BorderLayout.CENTER);
		return panel;
	}

	public String getUEquation()
	{
		return mUEquation.getText();
	}

	/**
	 * Null leaves the area empty.
	 */
	public void setUEquation(String equation)
	{
		mUEquation.setText(equation);
	}

	public String getVEquation()
	{
		return mVEquation.getText();
	}

	public void setVEquation(String equation)
	{
		mVEquation.setText(equation);
	}
}
