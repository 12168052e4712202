/*
 * Builds a Swing window that runs a batch test of a chosen algorithm and writes a plain-text
 * report. The user sets the iteration count, the row count of each matrix, a value range for each
 * input column, a tolerance and an output path, and the two equations come from AlgorithmPanel. On
 * ANALYZE, each iteration fills a random matrix from the column ranges, solves it, then compares
 * the algorithm's U* and V* with the Umax and Vmax that Evaluation computes, and summary counts
 * and errors close the report. mVariablesMap feeds the variable combo box, the min/max editing and
 * matrix generation, while mAlgorithm is set by the algorithm combo box and read by analyze.
 */
package analyse;

import Main.algorithms.AbstractAlgorithm;
import Main.algorithms.DSAAlgorithm;
import Main.algorithms.Evaluation;
import Main.algorithms.IFAlgorithm;
import Main.algorithms.QSEAlgorithm;
import Main.algorithms.SEAlgorithm;
import Main.data.InputDataSlot;
import Main.panels.AlgorithmPanel;
import Main.panels.EditColumns;
import Main.panels.MainPanel;
import Main.parser.EquationsManager;
import Main.util.Log;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainWindow extends JFrame implements Log
{
  private final String ITERATIONS_COUNT = "Iterations count: ";
  private final String INSPECTED_OBJECT_COUNT = "Inspected objects count: ";
  private final String MAX_VALUE = "max: ";
  private final String MIN_VALUE = "min: ";
  private final String VARIABLES = "Variables: ";
  private final String EDIT = "EDIT";
  private final String SET_VALUES = "Set Values";
  private final String SAVE_ANALYSE = "Save Analyse: ";
  private final String ALGORYTHMS = "Algorythms: ";
  private final String FINE = "Fine: ";
  private final String FINE_PROBABILITY = "Algorythms: ";
  private final String EPSILON = "Epsilon: ";
  private final String ANALYZE = "ANALYZE";

  public static final String DSA = "Direct Search Algorithm";
  public static final String IFA = "Irrelevant Fraud Algorithm";
  public static final String NSCA = "Necessary And Sufficient Conditions";
  public static final String SEA = "Strategy Elimination Algorithm";
  public static final String QSEA = "Quadratic Strategy Elimination Algorithm";

  /**
   * The order of these names fixes the combo box indices, so selecting index 1 in the constructor
   * picks IFA.
   */
  private final String[] ALGORITHMS_LIST = { DSA, IFA, SEA, QSEA };

  JTextField mIterationsCount;
  JTextField mInspectedObjectsCount;
  JComboBox mVariables;

  JTextField mMin;
  JTextField mMax;

  JTextField mEpsilon;

  JTextField mSaveAnalyse;

  JButton mSetValues;
  JButton mEdit;

  JTextField mFine;
  JTextField mFineProbability;

  JComboBox mAlgorithms;

  /**
   * Created on the first getInstance call and returned by every later call.
   */
  private static MainWindow mInstance;
  /**
   * Stays null until the algorithm combo box fires an item event; analyze stops with an error
   * while it is null.
   */
  AbstractAlgorithm mAlgorithm;

  /**
   * Maps each column name to its Variable, the range that createMatrix draws that column from.
   */
  private HashMap mVariablesMap;
  AlgorithmPanel mAlgPanel;

  private MainWindow()
  {
    // Hands this window to AbstractAlgorithm as its log, so algorithm messages go to the log
    // methods below.
    AbstractAlgorithm.setLog(this);

    BoxLayout layout = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
    getContentPane().setLayout(layout);

    JPanel tmpPanel = new JPanel(new GridLayout(1, 2));
    tmpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    tmpPanel.add(new JLabel(ITERATIONS_COUNT));
    tmpPanel.add(mIterationsCount = new JTextField());
    getContentPane().add(tmpPanel);

    tmpPanel = new JPanel(new GridLayout(1, 2));
    tmpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    tmpPanel.add(new JLabel(INSPECTED_OBJECT_COUNT));
    tmpPanel.add(mInspectedObjectsCount = new JTextField());
    getContentPane().add(tmpPanel);

    mVariablesMap = new HashMap();
    // Fills the map before the combo box is built from its values, so the box starts with one
    // entry per column name; order follows HashMap iteration, not DATA_NAMES.
    mergeVariables(InputDataSlot.DATA_NAMES);
    tmpPanel = new JPanel(new GridLayout(2, 3));
    tmpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    tmpPanel.add(new JLabel(VARIABLES));
    tmpPanel.add(mVariables = new JComboBox(mVariablesMap.values().toArray()));
    JPanel tmp = new JPanel();
    tmp.setLayout(new GridLayout(1, 4));
    tmp.add(new JLabel(MIN_VALUE));
    tmp.add(mMin = new JTextField());
    tmp.add(new JLabel(MAX_VALUE));
    tmp.add(mMax = new JTextField());
    tmp.setBorder(new EmptyBorder(5, 11, 6, 12));
    tmpPanel.add(tmp);

    tmpPanel.add(new JPanel());
    tmpPanel.add(mEdit = new JButton(EDIT));
    tmpPanel.add(mSetValues = new JButton(SET_VALUES));
    getContentPane().add(tmpPanel);

    tmpPanel = new JPanel(new GridLayout(1, 2));
    tmpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    tmpPanel.add(new JLabel(ALGORYTHMS));
    tmpPanel.add(mAlgorithms = new JComboBox(ALGORITHMS_LIST));
    getContentPane().add(tmpPanel);

    // Runs on both the DESELECTED and SELECTED events of a change, so a fresh instance of the
    // current selection is created each time; the last one created is kept. Any unmatched item
    // would store null.
    mAlgorithms.addItemListener(new ItemListener() {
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
        setAlgorithm(alg);
      }
    });

    tmpPanel = new JPanel(new GridLayout(1, 2));
    tmpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    tmpPanel.add(new JLabel(EPSILON));
    tmpPanel.add(mEpsilon = new JTextField());
    getContentPane().add(tmpPanel);

    tmpPanel = new AlgorithmPanel();
    mAlgPanel = (AlgorithmPanel)tmpPanel;
    tmpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    getContentPane().add(tmpPanel);

    tmpPanel = new JPanel(new GridLayout(1, 2));
    tmpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    tmpPanel.add(new JLabel(SAVE_ANALYSE));
    tmpPanel.add(mSaveAnalyse = new JTextField());
    getContentPane().add(tmpPanel);

    JButton analyze = new JButton(ANALYZE);
    tmpPanel = new JPanel(new GridLayout(1, 1));
    tmpPanel.add(analyze);
    getContentPane().add(tmpPanel);

    analyze.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        analyze();
      }
    });

    mEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        EditColumns col = new EditColumns(null, "Edit Columns", true);
        col.setVisible(true);
        // Only a dialog status of 1 goes on to rename the columns; any other status leaves names
        // and ranges unchanged.
        if (col.getStatus() != 1)
        {
          return;
        }
        InputDataSlot.updateColumnNames(col.getColumns());
        // Rebuilds the map for the new names while keeping the ranges of names that already
        // existed; the combo box then gets a new model so it lists the merged map.
        mergeVariables(InputDataSlot.DATA_NAMES);
        mVariables.setModel(new DefaultComboBoxModel(mVariablesMap.values().
            toArray()));
        // A new model selects its first variable without an item event, so its range is shown
        // here.
        Variable var = (Variable) mVariables.getSelectedItem();
        mMax.setText("" + var.max);
        mMin.setText("" + var.min);
      }
    });

    mVariables.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e)
      {
        Variable var = (Variable) mVariables.getSelectedItem();
        // Every change also fires a DESELECTED event for the old item, which is ignored so the
        // fields show only the newly selected range.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          mMax.setText("" + var.max);
          mMin.setText("" + var.min);
        }
      }
    });

    mSetValues.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        Variable var = (Variable)mVariables.getSelectedItem();
        // Max is stored before min is parsed, so if the min text is not a number the new max is
        // already kept and the exception leaves the handler.
        float value = Float.parseFloat(mMax.getText());
        var.max = value;
        value = Float.parseFloat(mMin.getText());
        var.min = value;
      }
    });

    // Changing from the default first item fires the listener, which installs an IFAlgorithm, so
    // mAlgorithm is not null at start.
    mAlgorithms.setSelectedIndex(1);
    // Fires the variable listener to show that variable's range; this needs at least two entries
    // in the map.
    mVariables.setSelectedIndex(1);
    mSaveAnalyse.setText("d:\\Magistrinis\\analyze.txt");
    mEpsilon.setText("0");
  }

  public static void main(String[] args)
  {
    MainWindow mw = getInstance();
    // Closing the window ends the program.
    mw.setDefaultCloseOperation(EXIT_ON_CLOSE);
    mw.pack();
    mw.setVisible(true);
  }

  public static MainWindow getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new MainWindow();
    }
    return mInstance;
  }

  /**
   * The only writer of mAlgorithm, called from the algorithm combo box listener.
   */
  private void setAlgorithm(AbstractAlgorithm algorithm)
  {
    mAlgorithm = algorithm;
  }

  private AbstractAlgorithm getAlgorithm()
  {
    return mAlgorithm;
  }

  /**
   * A column's name and the [min, max) range its random values are drawn from; toString supplies
   * the text the combo box shows.
   */
  class Variable
  {
    String name = "";
    double min = 0;
    double max = 1.0;

    public String toString()
    {
      return name;
    }
  }

  private void addVariable(String name, double min, double max)
  {
    Variable var = new Variable();
    var.name = name;
    var.min = min;
    var.max = max;
    mVariablesMap.put(name, var);
  }

  /**
   * Keeps a snapshot of the current map, puts a fresh 0..1 range for every given name, then copies
   * back the old min and max for each name found in the snapshot. Names missing from the new list
   * stay in the map with their old ranges. Example: with old x=[2,5] and new names {x,y}, the
   * result is x=[2,5] and y=[0,1].
   */
  private void mergeVariables(String[] names)
  {
    HashMap tmp = new HashMap(mVariablesMap);
    for (int i = 0; i < names.length; i++)
    {
      addVariable(names[i], 0, 1);
    }
    Iterator it = tmp.keySet().iterator();
    while (it.hasNext())
    {
      Object key = it.next();
      Variable var = (Variable) tmp.get(key);
      Variable tempVar;
      if ((tempVar = (Variable)mVariablesMap.get(key)) != null)
      {
        tempVar.min = var.min;
        tempVar.max = var.max;
      }
    }
  }

  public void log(String message)
  {

  }

  public void logn(String message)
  {

  }

  public void logn()
  {

  }

  /**
   * Any parse, I/O or algorithm exception ends the whole run in the catch block below, which
   * closes the stream and shows the message; the output file is opened before the equations are
   * parsed and the algorithm is checked, so it is created or truncated even when those steps fail.
   */
  private void analyze()
  {
    DataOutputStream mOutputStream = null;
    try
    {
      int iterationsCount = Integer.parseInt(mIterationsCount.getText());
      int inspectedObjectCount = Integer.parseInt(mInspectedObjectsCount.
                                                  getText());
      float epsilon = Float.parseFloat(mEpsilon.getText());
      mOutputStream = new DataOutputStream(new FileOutputStream(mSaveAnalyse.
          getText()));
      EquationsManager.getInstance().parseText(mAlgPanel.getUEquation(), EquationsManager.U_EQUATION);
      EquationsManager.getInstance().parseText(mAlgPanel.getVEquation(), EquationsManager.V_EQUATION);
      if (mAlgorithm == null)
      {
        throw new Exception("null algorithm");
      }
      // Rows start at -1 and are overwritten only for iterations that get that far, so -1 in the
      // report marks a skipped iteration.
      double matrixSolved[][] = new double[iterationsCount][2];
      double UV_D_deal_penalty[][] = new double[iterationsCount][3];
      for (int i = 0; i < matrixSolved.length; i++)
      {
        Arrays.fill(matrixSolved[i], -1);
      }
      for (int i = 0; i < UV_D_deal_penalty.length; i++)
      {
        Arrays.fill(UV_D_deal_penalty[i], -1);
      }

      // counter counts iterations whose evaluation solved, and it is the divisor for every average
      // below; the U and V error sums and the Umax/Vmax sums grow only for those same iterations.
      int counter = 0;
      int evaluatedCounter = 0;
      int pureStrategyCounter = 0;
      int UVmaxLessUVstarCounter = 0;
      int UVmaxMoreUVstarCounter = 0;
      int UVmaxEqualUVstarCounter = 0;
      double mUEpsilonEvarage = 0;
      double mVEpsilonEvarage = 0;
      double mUEpsilonMax = 0;
      double mVEpsilonMax = 0;
      double mUmaxVid = 0;
      double mVmaxVid = 0;
      for (int i = 0; i < iterationsCount; i++)
      {
        mOutputStream.writeBytes("DUOMENYS PRADZIA. ITERACIJA: " + i + "\n");
        mOutputStream.writeBytes(InputDataSlot.createRepresentationString() +
                                 "\n");
        // Each iteration draws a new random matrix of inspectedObjectCount rows, one column per
        // name in DATA_NAMES.
        mAlgorithm.setMatrix(createMatrix(inspectedObjectCount));
        outputMatrix(mAlgorithm.getMatrix(), mOutputStream);
        mOutputStream.writeBytes("DUOMENYS PABAIGA\n");
        //inspektoriaus algoritmas
        mAlgorithm.solve();
        if (mAlgorithm.isSolved())
        {

          if (mAlgorithm instanceof QSEAlgorithm &&
              ((QSEAlgorithm) mAlgorithm).isPureStrategy())
          {
            pureStrategyCounter++;
          }
          // Runs before U_deal, V_deal and penalty are read, so the row gets this iteration's
          // values.
          mAlgorithm.solveFineProblem();
          UV_D_deal_penalty[i][0] = mAlgorithm.U_deal;
          UV_D_deal_penalty[i][1] = mAlgorithm.V_deal;
          UV_D_deal_penalty[i][2] = mAlgorithm.penalty;
          //inspektoriaus algoritmo saugumas
          mAlgorithm.calculateMatrixU();
          mAlgorithm.calculateMatrixV();
          double U_A = mAlgorithm.calculateU();
          double V_A = mAlgorithm.calculateV();
          mOutputStream.writeBytes("X, Y\n");
          outputMatrix(mAlgorithm.getResult(), mOutputStream);
          // Evaluation works on the same matrix and the algorithm's result to compute the Umax and
          // Vmax reference values.
          Evaluation evaluation = new Evaluation();
          evaluation.setMatrix(mAlgorithm.getMatrix());
          evaluation.setMatrixXY(mAlgorithm.getResult());
          evaluation.setAlgorithm(mAlgorithm);
          evaluation.solve();
          mOutputStream.writeBytes("Umax= " + evaluation.U + " Vmax= " + evaluation.V + "\n");
          mOutputStream.writeBytes("U*= " + U_A + " V*= " + V_A + "\n");

          // The algorithm's solved state is read again after evaluation.solve(), and that decides
          // whether this iteration counts.
          if (!evaluation.getAlgorithm().isSolved())
          {
            mOutputStream.writeBytes("IVERTINIMO ISRAISKOS SPRENDIMAS NEPAVYKO\n");
            // Skipping here leaves this iteration's matrixSolved row at -1 and leaves counter
            // and the Umax/Vmax sums unchanged. Its deal/penalty row is already filled.
            continue;
          }
          else
          {
            counter++;
            mUmaxVid += evaluation.U;
            mVmaxVid += evaluation.V;
            //sprendimo kokybes ivertinimo salyga
            boolean evaluationFlag = true;
            int tmpVal = 0;
            // Counts as a match when U* lies within epsilon of Umax. Example: epsilon 0.1 and Umax
            // 2 accept U* from 1.9 to 2.1; U* 1.8 gives tmpVal 1 and U* 2.3 gives tmpVal -1.
            if (U_A == (evaluation.U + epsilon) ||
                (U_A >= (evaluation.U - epsilon) &&
                 U_A <= (evaluation.U + epsilon)))
            {
              mOutputStream.writeBytes("U* = Umax+"+epsilon+" ");
              tmpVal = 0;
            }
            else if (U_A < (evaluation.U + epsilon))
            {
              mOutputStream.writeBytes("U* < Umax+" +epsilon+" ");
              evaluationFlag = false;
              tmpVal = 1;
            }
            else
            {
              evaluationFlag = false;
              mOutputStream.writeBytes("U* > Umax+" +epsilon+" ");
              tmpVal = -1;
            }

            // V gets the same test, but a V result never undoes a -1 from U, and a V value above
            // the band forces -1. So tmpVal is 0 only when both match, -1 when either is above its
            // band, and 1 otherwise.
            if (V_A == (evaluation.V + epsilon) ||
                (V_A >= (evaluation.V - epsilon) &&
                 V_A <= (evaluation.V + epsilon)))
            {
              mOutputStream.writeBytes("V* = Vmax+"+epsilon);
            }
            else if (V_A < (evaluation.V + epsilon))
            {
              evaluationFlag = false;
              mOutputStream.writeBytes("V* < Vmax+" + epsilon);
              if (tmpVal != -1)
              {
                tmpVal = 1;
              }
            }
            else
            {
              evaluationFlag = false;
              mOutputStream.writeBytes("V* > Vmax+" + epsilon);
              tmpVal = -1;
            }


            // Each evaluated iteration adds to exactly one of these three counters.
            if (tmpVal == 0)
            {
              UVmaxEqualUVstarCounter++;
            }
            else if (tmpVal == 1)
            {
              UVmaxMoreUVstarCounter++;
            }
            else if (tmpVal == -1)
            {
              UVmaxLessUVstarCounter++;
            }
            mOutputStream.writeBytes("\n");

            if (evaluationFlag)
            {
              mOutputStream.writeBytes("IVERTINIMO SALYGA TENKINAMA\n");
              evaluatedCounter++;
            }
            else
            {
              mOutputStream.writeBytes(
                  "IVERTINIMAS NEPAVYKO. RASTOS REIKSMES NEATITINKA IVERTINIMO SALYGOS .\n");
            }
          }
          // Absolute errors for the per-iteration table and the average and maximum; the maxima
          // start at 0, so they report 0 when nothing was evaluated.
          double tmpU = Math.abs(evaluation.U - U_A);
          double tmpV = Math.abs(evaluation.V - V_A);
          matrixSolved[i][0] = tmpU;
          matrixSolved[i][1] = tmpV;
          mUEpsilonEvarage += tmpU;
          mVEpsilonEvarage += tmpV;
          if (tmpU > mUEpsilonMax)
          {
            mUEpsilonMax = tmpU;
          }
          if (tmpV > mVEpsilonMax)
          {
            mVEpsilonMax = tmpV;
          }
        }
        else
        {
          mOutputStream.writeBytes(
              "INSPEKTORIAUS ALGORITMAS NEISSIPRENDE. IVERTINIMAS NESKAICIUOTAS.\n");
        }
        mOutputStream.writeBytes("\n");
      }
      mOutputStream.writeBytes("SKAICIAVIMO NUSTATYTA PAKLAIDA: " + epsilon +
                               "\n");
      mOutputStream.writeBytes("ISSPRESTU ALGORITMU SKAICIUS: " + counter +
                               "\n");
      mOutputStream.writeBytes("TENKINANCIU IVERTINIMO SALYGAS SKAICIUS: " +
                               evaluatedCounter + "\n");
      mOutputStream.writeBytes("GRYNUJU STRATEGIJU SPRENDINIU SKAICIUS: " +
                               pureStrategyCounter + "\n");
      mOutputStream.writeBytes("SKAICIUS U* = Umax ir V* = Vmax: " +
                               UVmaxEqualUVstarCounter + "\n");
      mOutputStream.writeBytes("SKAICIUS U* <= Umax arba V* <= Vmax: " +
                               UVmaxMoreUVstarCounter + "\n");
      mOutputStream.writeBytes("SKAICIUS U* > Umax arba V* > Vmax: " +
                               UVmaxLessUVstarCounter + "\n");
      mOutputStream.writeBytes("|Umax-U*|   |Vmax-V*| \n");
      for (int i = 0; i < matrixSolved.length; i++)
      {
        mOutputStream.writeBytes("" + i + ":  " + matrixSolved[i][0] + "  " +
                                 matrixSolved[i][1] +
                                 "\n");
      }
      mOutputStream.writeBytes("-------------------------------------------------\n");
      mOutputStream.writeBytes("IVERTINIMO VIDUTINE PAKLAIDA: dUvid dVvid\n");
      // Averages are written only when at least one iteration was evaluated, which avoids dividing
      // by zero.
      if (counter == 0)
      {
        mOutputStream.writeBytes("NESKAICIUOTA\n");
      }
      else
      {
        mOutputStream.writeBytes(mUEpsilonEvarage / counter + "  " +
                                 mVEpsilonEvarage / counter +
                                 "\n");
        mOutputStream.writeBytes(
            "PASKAICIUOTI VIDUTINIAI Umax_vid Vmax_vid: \n");
        mOutputStream.writeBytes(mUmaxVid / counter + "  " +
                                 mVmaxVid / counter +
                                 "\n");
      }
      mOutputStream.writeBytes("IVERTINIMO MAKSIMALI PAKLAIDA: dUmax dVmax\n");
      mOutputStream.writeBytes(mUEpsilonMax + "  " + mVEpsilonMax +
                               "\n");
      mOutputStream.writeBytes(
          "SUTARTINES Udeal Vdeal IR REIKALINGA MINIMALI BAUDA APSAUGAI:\n");
      // Lists one U_deal, V_deal, penalty row per iteration; rows of iterations whose algorithm
      // did not solve stay -1.
      outputMatrix(UV_D_deal_penalty, mOutputStream);
      mOutputStream.close();
    }
    catch (Exception e)
    {
      // Closes whatever was written so far; a failure to close is ignored so the original error is
      // still shown.
      if (mOutputStream != null)
      {
        try
        {
          mOutputStream.close();
        }
        catch (Exception ex)
        {

        }
      }
      e.printStackTrace();
      MainPanel.showError(e.getMessage());

    }
  }

  /**
   * Each value is min + nextDouble() * (max - min), so it falls in [min, max). Example: min 2, max
   * 5 and a draw of 0.4 give 0.4 * 3 + 2 = 3.2. Every name in DATA_NAMES needs an entry in
   * mVariablesMap, which mergeVariables provides.
   */
  private double[][] createMatrix(int rows)
  {
    double matrix[][] = new double[rows][InputDataSlot.DATA_NAMES.length];
    Random random = new Random();
    for (int i = 0; i < rows; i++)
    {
      for (int j = 0; j < InputDataSlot.DATA_NAMES.length; j++)
      {
        Variable var = (Variable)mVariablesMap.get(InputDataSlot.DATA_NAMES[j]);
        double top = var.max - var.min;
        double value = random.nextDouble();
        value *= top;
        matrix[i][j] = value + var.min;
      }
    }
    return matrix;

  }

  /**
   * Writes each row as space-separated values with a trailing space and a newline; writeBytes
   * keeps only the low byte of each character.
   */
  private void outputMatrix(double[][] matrix, DataOutputStream out) throws
      IOException
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < matrix.length; i++)
    {
      for (int j = 0; j < matrix[i].length; j++)
      {
        buffer.append(matrix[i][j]).append(" ");
      }
      buffer.append('\n');
    }
    out.writeBytes(new String(buffer));
  }
}
