/*
 * Builds the control panel for loading input data from a URL, saving input data and results to
 * local files named by URLs, picking an algorithm and running it. The combo box listener stores
 * the chosen algorithm in the MainWindow singleton. Solve reads that algorithm back, feeds it the
 * input model's array, fills the comparing panel and writes the result into the output model.
 * Loading and both saves share getURLConnection, which reports bad URLs and failed connections in
 * a dialog and returns null, after which the caller simply returns. Saved data starts with a
 * header line followed by one line per input slot, while saved results hold one "X Y" line per
 * output slot.
 */
package Main.panels;

import Main.MainWindow;
import Main.algorithms.AbstractAlgorithm;
import Main.algorithms.DSAAlgorithm;
import Main.algorithms.Evaluation;
import Main.algorithms.IFAlgorithm;
import Main.algorithms.MaxMinAlgorithm;
import Main.algorithms.QSEAlgorithm;
import Main.algorithms.SEAlgorithm;
import Main.data.InputDataSlot;
import Main.data.OutputDataSlotXY;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MainPanel extends JPanel
{
	public int indeksas2;

	/**
	 * Initial text of all three URL fields. It has no protocol, so java.net.URL rejects it, and a
	 * load or save pressed before the field is edited ends in the bad-format dialog.
	 */
	private final String DEFAULT_URL = "Default";
	private final String SPECIFIED_URL = "Load URL";
	private final String USE_URL = "Use URL";
	private final String SOLVE = "Solve";
	private final String ALGORITHMS = "Algorithms";
	private final String CGI_SAVER = "writer.cgi";

	public static final String DSA = "Direct Search Algorithm";
	public static final String IFA = "Irrelevant Fraud Algorithm";
	public static final String NSCA = "Necessary And Sufficient Conditions";
	public static final String SEA = "Strategy Elimination Algorithm";
	public static final String QSEA = "Quadratic Strategy Elimination Algorithm";
	public static final String Altruistic = "Altruistic Algorithm";
	
	public static final String LOAD_DATA = "Load Data";
	public static final String BAD_URL_FORMAT = "Bad URL format.";
	public static final String CANT_ESTABLISH_CONECTION = "Can't establish connection!";

	public static final String DATA_LOAD_SUCCESSFUL = "Data loaded successfully!";
	public static final String DATA_SAVE_SUCCESSFUL = "Data saved successfully!";
	public static final String HEADER_MARK = "PGQ";
	public static final String FILE_FORMAT_NOT_RECOGNIZED = "File format not recognized!";
	public static final String SAVE_DATA = "Save Data";
	public static final String SAVE_REZULTS = "Save Rezults";
	public static final String WRITE_ERROR = "Savaing failed!";
	public static final String REZULTS_SAVE_SUCCESSFUL = "Results saved successfully";

	/**
	 * Entries of the combo box in display order; JComboBox preselects the first, DSA.
	 */
	private final String[] ALGORITHMS_LIST = { DSA, IFA, Altruistic };

	JTextField mSpecifiedURL, mSaveDataURL, mSaveRezultsURL;
	JButton mLoadURLButton, mSaveURLButton, mSaveRezultsURLButton;
	JCheckBox useData;
		
	/** button to start algorithm */
	JButton solve;
	
	/** possible computation algorithms */
	JComboBox mAlgorithms;
	
	public MainPanel()
	{
		// set layout 
		setLayout(new GridBagLayout());

		// The load and save buttons and their URL fields sit in a nested grid, with the button in
		// column 1 and a horizontally stretching field in column 2, one row per action.
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new GridBagLayout());
		mLoadURLButton = new JButton(LOAD_DATA);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)tempPanel.getLayout()).setConstraints(mLoadURLButton, gbc);
		tempPanel.add(mLoadURLButton);
		mLoadURLButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { loadData(); }
		});

		mSpecifiedURL = new JTextField(DEFAULT_URL);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)tempPanel.getLayout()).setConstraints(mSpecifiedURL, gbc);
		tempPanel.add(mSpecifiedURL);

		mSaveURLButton = new JButton(SAVE_DATA);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)tempPanel.getLayout()).setConstraints(mSaveURLButton, gbc);
		tempPanel.add(mSaveURLButton);
		mSaveURLButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { saveData(); }
		});

		mSaveDataURL = new JTextField(DEFAULT_URL);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)tempPanel.getLayout()).setConstraints(mSaveDataURL, gbc);
		tempPanel.add(mSaveDataURL);

		mSaveRezultsURLButton = new JButton(SAVE_REZULTS);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)tempPanel.getLayout()).setConstraints(mSaveRezultsURLButton, gbc);
		tempPanel.add(mSaveRezultsURLButton);
		mSaveRezultsURLButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { saveRezults(); }
		});

		mSaveRezultsURL = new JTextField(DEFAULT_URL);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)tempPanel.getLayout()).setConstraints(mSaveRezultsURL, gbc);
		tempPanel.add(mSaveRezultsURL);

		gbc = new GridBagConstraints();
		// The nested panel spans the rest of its row in the outer grid, above the algorithm row
		// (gridy 3) and the Solve row (gridy 4).
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;

		((GridBagLayout)getLayout()).setConstraints(tempPanel, gbc);
		add(tempPanel);

		JLabel algorithm = new JLabel(ALGORITHMS + ":");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);

		((GridBagLayout)getLayout()).setConstraints(algorithm, gbc);
		add(algorithm);
		
		mAlgorithms = new JComboBox(ALGORITHMS_LIST);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);
		
		((GridBagLayout)getLayout()).setConstraints(mAlgorithms, gbc);
		add(mAlgorithms);
		// The listener is added after the box is filled, so the preselected first entry never
		// reaches MainWindow here; this panel hands MainWindow an algorithm only when the
		// selection changes. Swing fires this for both the deselected and the selected item, and
		// each call reads the already updated selection, so a new algorithm of the chosen kind is
		// built and stored twice, the second replacing the first.
		mAlgorithms.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				AbstractAlgorithm alg = null;
				
				Object value = mAlgorithms.getSelectedItem();

				if (value.equals(DSA))
				{
					alg = new DSAAlgorithm();
				}
				else if (value.equals(IFA))
				{
					alg = new IFAlgorithm();
				}
				else if (value.equals(SEA))
				{
					alg = new SEAlgorithm();
				}
				else if (value.equals(QSEA))
				{
					alg = new QSEAlgorithm();
				}
				else if (value.equals(Altruistic))
				{
					alg = new MaxMinAlgorithm();
				}

				// A value matching no branch leaves alg null, so MainWindow then holds no
				// algorithm and Solve does nothing.
				MainWindow.getInstance().setAlgorithm(alg);
			}
		});
	
		/** initialize solve button */
		solve = new JButton(SOLVE);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,5,5,5);
		
		((GridBagLayout)getLayout()).setConstraints(solve, gbc);
		add(solve);
		
		/** add listener to solve button */
		solve.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { solve(); }
		});

	}
	
	/**
	 * Runs the stored algorithm against the current input table; nothing happens while MainWindow
	 * holds no algorithm.
	 */
	private void solve()
	{
		AbstractAlgorithm algorithm = MainWindow.getInstance().getAlgorithm();
		if (algorithm == null)
			return;
		algorithm.setMatrix(MainWindow.getInstance().getInputDataPanel().getInputDataModel().getDataAsArray());
		algorithm.solve();
		// The comparison is computed from the first solve's result, before the algorithm is solved
		// a second time and solveFineProblem runs; only the result after both steps reaches the
		// output model.
		evaluation(algorithm);		
		algorithm.solve();
		algorithm.solveFineProblem();
		MainWindow.getInstance().getOutputDataPanel().getOutputModel().setDataAsArray(algorithm.getResult());
	}

	/**
	 * Reads a list from the URL in the load field through MainWindow.readData and replaces the
	 * input model with it. Column names are set before the rows so that the model has the
	 * InputDataSlot layout when the list arrives. A bad URL or a failed connection shows a dialog
	 * and leaves the model unchanged.
	 */
	private void loadData()
	{
		InputStream stream = null;
		List list;
		URLConnection con = null;

		try
		{
			if ((con = getURLConnection(mSpecifiedURL.getText())) == null)
				return;
			con.setDoInput(true);
			stream = con.getInputStream();
		}
		catch (Exception e)
		{
			showError(CANT_ESTABLISH_CONECTION);
			e.printStackTrace();
			return;
		}

		list = MainWindow.getInstance().readData(stream);
		MainWindow.getInstance().getInputDataPanel().getInputDataModel().setColumns(InputDataSlot.DATA_NAMES);
		MainWindow.getInstance().getInputDataPanel().getInputDataModel().setData(list);
	}

	/**
	 * Returns an unconnected URLConnection for the text, or null after showing a dialog:
	 * BAD_URL_FORMAT for a string java.net.URL cannot parse, CANT_ESTABLISH_CONECTION if opening
	 * fails. Callers treat null as already reported and return.
	 */
	private URLConnection getURLConnection(String url)
	{
		URL urlString = null;
		URLConnection con;

		try
		{
			urlString = new URL(url);
		}
		catch (MalformedURLException e)
		{
			showError(BAD_URL_FORMAT);
			return null;
		}
	
		try
		{
			con = urlString.openConnection();
		}
		catch (Exception e)
		{
			showError(CANT_ESTABLISH_CONECTION);
			e.printStackTrace();
			return null;
		}
		
		return con;
	}

	/**
	 * The stream is always closed. If writing or closing fails, the error is shown and the success
	 * dialog is skipped.
	 */
	private void writeData(DataOutputStream stream, String data)
	{
		try
		{
			// The header line from InputDataSlot.createRepresentationString precedes the slot
			// lines; writeBytes keeps only the low byte of each character.
			stream.writeBytes(InputDataSlot.createRepresentationString() + "\n");
			writeString(stream, data);
		}
		catch (Exception e)
		{
			// Returning here still runs the finally block, so the stream is closed before leaving,
			// and a failed close adds a second error dialog.
			showError(WRITE_ERROR);
			return;
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (Exception e)
			{
				showError(e.getMessage());
				return;
			}
		}
		showInfo(DATA_SAVE_SUCCESSFUL);
	}

	/**
	 * Same close and dialog handling as writeData, but with no header line and its own success
	 * message.
	 */
	private void writeRezults(DataOutputStream stream, String data)
	{
		try
		{
			writeString(stream, data);
		}
		catch (Exception e)
		{
			showError(WRITE_ERROR);
			return;
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (Exception e)
			{
				showError(e.getMessage());
				return;
			}
		}
		showInfo(REZULTS_SAVE_SUCCESSFUL);
	}

	private void writeString(DataOutputStream stream, String data) throws Exception
	{
		stream.writeBytes(data);
	}
	
	/**
	 * Writes the input table to a local file whose path is the file part of the save URL, so
	 * "file:/tmp/in.txt" gives /tmp/in.txt, and FileOutputStream replaces any existing file. A
	 * failure to open it shows CANT_ESTABLISH_CONECTION.
	 */
	private void saveData()
	{
		URLConnection con = null;
		OutputStream stream = null;

		try
		{
			if ((con = getURLConnection(mSaveDataURL.getText())) == null)
				return;
			File output = new File(con.getURL().getFile());
			stream = new FileOutputStream(output);
		}
		catch (Exception e)
		{
			showError(CANT_ESTABLISH_CONECTION);
			e.printStackTrace();
			return;
		}
		writeData(new DataOutputStream(stream), getStringForDataSaving());
	}

	/**
	 * Builds one line per InputDataSlot from createDataString; a null list gives an empty string,
	 * so the saved file then holds only the header.
	 */
	private String getStringForDataSaving()
	{
		List data = MainWindow.getInstance().getInputDataPanel().getInputDataModel().getData();
		InputDataSlot slot;
		StringBuffer buf = new StringBuffer();

		if (data != null)
		{
			for (Iterator it = data.iterator(); it.hasNext(); )
			{
				slot = (InputDataSlot)it.next();
				buf.append(slot.createDataString() + "\n");
			}
		}
		return buf.toString();
	}

	/**
	 * Each OutputDataSlotXY becomes its X and Y joined by one space, one slot per line; a null
	 * list gives an empty string and an empty results file.
	 */
	private String getStringForRezultSaving()
	{
		List data = MainWindow.getInstance().getOutputDataPanel().getOutputModel().getData();
		OutputDataSlotXY slot;
		StringBuffer buf = new StringBuffer();

		if (data != null)
		{
			for (Iterator it = data.iterator(); it.hasNext(); )
			{
				slot = (OutputDataSlotXY)it.next();
				buf.append(slot.getX() + " " + slot.getY() + "\n");
			}
		}
		return buf.toString();
	}

	/**
	 * Mirrors saveData, using the results field and the output model.
	 */
	private void saveRezults()
	{
		URLConnection con = null;
		OutputStream stream = null;

		try
		{
			if ((con = getURLConnection(mSaveRezultsURL.getText())) == null)
				return;
			File output = new File(con.getURL().getFile());
			stream = new FileOutputStream(output);
		}
		catch (Exception e)
		{
			showError(CANT_ESTABLISH_CONECTION);
			e.printStackTrace();
			return;
		}
		writeRezults(new DataOutputStream(stream), getStringForRezultSaving());
	}

	/**
	 * Each dialog is owned by the shared frame that JOptionPane keeps for dialogs with no parent.
	 */
	public static void showError(String s)
	{
		JOptionPane.showMessageDialog(null, s, "ERROR", JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showInfo(String s)
	{
		JOptionPane.showMessageDialog(null, s, "INFORMATION", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/** 
	 * compares the algorithm result with its evaluation and shows the differences
	 */
	@SuppressWarnings("deprecation")
	private void evaluation(AbstractAlgorithm a)
	{
		// An unsolved algorithm clears the comparing table instead.
		if (a.isSolved())
		{
			Evaluation evaluation = new Evaluation();
			evaluation.setMatrix(a.getMatrix());
			evaluation.setMatrixXY(a.getResult());
			evaluation.setAlgorithm(a);

			double[][] rezult = a.getResult();
			evaluation.solve();
			double[][] evaluationResult = evaluation.getResult();

			// One row per result row: the index, the evaluated X and Y, then the result minus the
			// evaluation in each coordinate, so a result (3.0, 4.0) against an evaluation (2.5,
			// 4.0) gives 0.5 and 0.0 in the last two cells. The evaluation result needs at least
			// as many rows as the result, each with two values.
			Object[][] matrixToShow = new Object[rezult.length][5];
			for (int i = 0; i < matrixToShow.length; i++)
			{
				matrixToShow[i][0] = new Integer(i);
				matrixToShow[i][1] = new Double(evaluationResult[i][0]);
				matrixToShow[i][2] = new Double(evaluationResult[i][1]);
				matrixToShow[i][3] = new Double(rezult[i][0] - evaluationResult[i][0]);
				matrixToShow[i][4] = new Double(rezult[i][1] - evaluationResult[i][1]);
			}
			
			MainWindow.getInstance().getRezultsComparingPanel().setData(matrixToShow);
		}
		else
		{
			MainWindow.getInstance().getRezultsComparingPanel().setData(null);
		}
	}

	/**
	 * The URL accessors read and replace field text directly; load and save read the field when
	 * the button is pressed, so a value set here applies to the next press.
	 */
	public String getDataLoadURL()
	{
		return mSpecifiedURL.getText();
	}

	public void setDataLoadURL(String s)
	{
		mSpecifiedURL.setText(s);
	}

	public String getDataSaveURL()
	{
		return mSaveDataURL.getText();
	}

	public void setDataSaveURL(String s)
	{
		mSaveDataURL.setText(s);
	}

	public String getResultsSaveURL()
	{
		return mSaveRezultsURL.getText();
	}

	public void setResultsSaveURL(String s)
	{
		mSaveRezultsURL.setText(s);
	}

}
