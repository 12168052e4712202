/*
 * Base for algorithms that solve a two-player game built from a data matrix whose rows are input
 * records. The payoff matrices U and V are n×n, n being the row count. Cell (i, j) is found by
 * binding the values of row i and row j into the parser's U or V equation on the shared
 * EquationsManager instance and evaluating it. Subclasses fill result as an n×2 array: column 0
 * holds the row weights x and column 1 the column weights y, and calculateU and calculateV take
 * the expected payoffs from them. solveFineProblem derives max-min guarantees, a deal split and a
 * penalty from the same matrices, and setLog and setMatrix must come first because logging and
 * matrix building read mLog and matrix.
 */
package Main.algorithms;

import Main.MainWindow;
import Main.data.InputDataSlot;
import Main.parser.EquationsManager;
import Main.util.Log;

import java.text.NumberFormat;

/**
 * Abstractus algoritmu luokos. Kiekvienas realizuotas algoritmas privalo
 * ji paveldeti ir implementuoti visus abstraktius metodus
 *
 */
public abstract class AbstractAlgorithm {
    //matrica
    protected double[][] matrix;
    
    //galutinis rezultatas
    protected double[][] result = null;
    /**
     * Both are n×n once built, n being matrix.length; they stay null until calculated or set, and
     * reset sets them back to null.
     */
    protected double[][] matrixU = null;
    protected double[][] matrixV = null;
    /**
     * Suffixes appended to each data name to make the per-pair variable names, and also bound on
     * their own to the indices i and j.
     */
    private final String I = "i";
    private final String J = "j";
    /**
     * Outcome of the last solve, set only through setSolved by subclasses.
     */
    private boolean mSolved;
    
    /**
     * Expected payoffs of the found strategies; DSAAlgorithm sets them from calculateU and
     * calculateV, IFAlgorithm from its LP value variables.
     */
    public double U;
    public double V;
    /**
     * Uzklausos tikslo funkcijos taisyklingas sprendinys (fino atveju)
     */
    public double U_deal;
    /**
     * Counterpart of U_deal for V; the two always add up to c, because the guarantee terms cancel.
     */
    public double V_deal;
    
    /**
     * Fino bauda
     */
    public double penalty = 0;
    
    /**
     * Static, so one log is shared by all instances; it must be set with setLog before any method
     * that logs runs, or those calls throw NullPointerException.
     */
    protected static Log mLog;

    /**
     * Metodas kreipiasi i parseri
     */
    public abstract void solve(boolean calculteUV);
    /**
     * Sprendzia uzdavini
     */
    public abstract void solve();

    public AbstractAlgorithm() {
        super();
    }

    /**
     * Stores the given array itself; each row needs at least InputDataSlot.DATA_NAMES.length
     * columns, because getU and getV index row[k] for every data name.
     */
    public void setMatrix(double[][] m) {
        matrix = m;
    }

    public double[][] getMatrix() {
        return matrix;
    }

    /**
     * Uzpildo matricos U reiksmes modu i, j
     */
    public void calculateMatrixU() {
        // Square on purpose: both loops run over the records, so cell (i, j) pairs record i with
        // record j; an empty matrix yields an empty U.
        matrixU = new double[matrix.length][matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                matrixU[i][j] = getU(i, j);
            }
        }
    }
    
    public double[][] getMatrixU() {
        return matrixU;
    }
    
    /**
     * Metodas klasems Evaluation. Irasoma matrica U
     *
     * @param matrix 
     */
    protected void setMatrixU(double[][] matrix) {
        this.matrixU = matrix;
    }

    /**
     * Uzpildo matricos V reiksmes modu i, j
     */
    public void calculateMatrixV() {
        matrixV = new double[matrix.length][matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                matrixV[i][j] = getV(i, j);
            }
        }
    }
    
    public double[][] getMatrixV() {
        return matrixV;
    }
    
    /**
     * Metodas klasems Evaluation. Irasoma matrica V
     *
     * @param matrix 
     */
    protected void setMatrixV(double[][] matrix) {
        this.matrixV = matrix;
    }

    /**
     * Uzpildo matricos U reiksmes
     *
     * @return double
     */
    private double getU(int i, int j) {
        for (int k = 0; k < InputDataSlot.DATA_NAMES.length; k++) {
            EquationsManager.getInstance().replaceValues(createVariableI(InputDataSlot.DATA_NAMES[k]), matrix[i][k], EquationsManager.U_EQUATION);
            EquationsManager.getInstance().replaceValues(createVariableJ(InputDataSlot.DATA_NAMES[k]), matrix[j][k], EquationsManager.U_EQUATION);
        }
        //nustatom dubliuotus i ir j  
        EquationsManager.getInstance().replaceValues(I, i, EquationsManager.U_EQUATION);
        EquationsManager.getInstance().replaceValues(J, j, EquationsManager.U_EQUATION);
        return EquationsManager.getInstance().calculate(EquationsManager.U_EQUATION);
    }

    /**
     * Uzpildo matricos V reiksmes
     *
     * @return double
     */
    private double getV(int i, int j) {
        for (int k = 0; k < InputDataSlot.DATA_NAMES.length; k++) {
            EquationsManager.getInstance().replaceValues(createVariableI(InputDataSlot.DATA_NAMES[k]), matrix[i][k], EquationsManager.V_EQUATION);
            EquationsManager.getInstance().replaceValues(createVariableJ(InputDataSlot.DATA_NAMES[k]), matrix[j][k], EquationsManager.V_EQUATION);
        }
        EquationsManager.getInstance().replaceValues(I, i, EquationsManager.V_EQUATION);
        EquationsManager.getInstance().replaceValues(J, j, EquationsManager.V_EQUATION);

        return EquationsManager.getInstance().calculate(EquationsManager.V_EQUATION);
    }

    public void solveFineProblem() {
        mLog.logn("--------- Solving fine problem --------------");
        
        // Only QSEAlgorithm and SEAlgorithm rebuild U and V here; other subclasses must already
        // hold them, or both guarantees come back as -1.
        if (this instanceof QSEAlgorithm ||
                this instanceof SEAlgorithm) {
            calculateMatrixU();
            calculateMatrixV();
        }
        
        double u_max_guarantee = calculateMaxUGuaranty();
        double v_max_guarantee = calculateMaxVGuaranty();
        double c = calculateC();
        // Splits c so each side gets its guarantee plus half of what is left: c = 10, Umaxmin = 3,
        // Vmaxmin = 1 gives U_deal = 6 and V_deal = 4.
        U_deal = (c + u_max_guarantee - v_max_guarantee)/2;
        V_deal = (c + v_max_guarantee - u_max_guarantee)/2;
        // Expected fine: the fine amount from the input panel times its probability, for example 5
        // × 0.5 = 2.5.
        double fine = MainWindow.getInstance().getInputDataPanel().getFine()*MainWindow.getInstance().getInputDataPanel().getFineProbability();
        
        mLog.logn("Max guarantee : Umaxmin= " + NumberFormat.getInstance().format(u_max_guarantee)+
                " Vmaxmin= " + NumberFormat.getInstance().format(v_max_guarantee));
        mLog.logn("C= " + NumberFormat.getInstance().format(c));
        mLog.logn("fine= " + NumberFormat.getInstance().format(fine));
        mLog.logn("deal U= " + NumberFormat.getInstance().format(U_deal) +
                " deal V= " + NumberFormat.getInstance().format(V_deal));
        
        // Half the surplus above both guarantees. With the numbers above, (10 - 3 - 1)/2 = 3,
        // which is at least a fine of 2.5, so the deal is logged as unauthorized.
        penalty = (c - u_max_guarantee -v_max_guarantee)/2;
        
        if (penalty >= fine) {
            mLog.logn("Unauthorized deal");
        }else {
            mLog.logn("Unauthorized deal prevented");
        }
        
        mLog.logn("Unauthorized deal will be prevented at value: " + penalty);
    }
    
    public double getPenalty() {
        return penalty; 
    }
    
    /**
     * Takes the minimum of each column of U, then the largest of those minima. Example: U =
     * [[1,4],[3,2]] has column minima 1 and 2, so the result is 2. Returns -1 when U has not been
     * built; the array is sized by the row count, which matches the column count only because U is
     * square.
     */
    public double calculateMaxUGuaranty() {
        if (matrixU == null) return -1;
        double[] array = new double[matrixU.length];
        for (int i = 0; i < matrixU[0].length; i++) {
            double min = matrixU[0][i];
            for (int j = 0; j < matrixU.length; j++) {
                if (matrixU[j][i] < min) min = matrixU[j][i];
            }
            array[i] = min;
        }
        return findMax(array);
    }
    
    /**
     * Expects a non-empty array, because it seeds the maximum with element 0.
     */
    private double findMax(double[] array) {
        double max = array[0];
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max) max = array[i];
        }
        return max;
    }
    
    /**
     * Row-wise counterpart for V: the minimum of each row, then the largest of them. V =
     * [[1,4],[3,2]] gives row minima 1 and 2, so the result is 2.
     */
    public double calculateMaxVGuaranty() {
        if (matrixV == null) return -1;
        double[] array = new double[matrixV.length];
        for (int i = 0; i < matrixV.length; i++) {
            double min = matrixV[i][0];
            for (int j = 0; j < matrixV[0].length; j++) {
                if (matrixV[i][j] < min) min = matrixV[i][j];
            }
            array[i] = min;
        }
        return findMax(array);
    }
    
    /**
     * Largest product of the Q and G fields over all records; 0 for an empty matrix and -1 when
     * either field is missing. Because the running maximum starts at -1, products that are all
     * below -1 also yield -1.
     */
    private double calculateC() {
        if (matrix == null || matrix.length == 0) return 0;
        int indxQ = InputDataSlot.getIndexOf("Q");
        int indxG = InputDataSlot.getIndexOf("G");
        if (indxQ == -1 || indxG == -1) {
            mLog.logn("THERE ARE NO Q OR G FIELDS - C will not be calculated");
            return -1;
        }
        double max = -1;
        for (int i = 0; i < matrix.length; i++) {
            double tmp = matrix[i][indxQ] * matrix[i][indxG];
            if (tmp > max) max = tmp;
        }
        return max;
    }

    public double[][] getResult() {
        return result;
    }
    
    protected void setSolved(boolean b) {
        mSolved = b;
    }
    
    public boolean isSolved() {
        return mSolved;
    }
    
    /**
     * Clears derived data only: matrix, mSolved, U and V keep their values.
     */
    public void reset() {
        result = null;
        matrixU = null;
        matrixV = null;
    }

    /**
     * Sukuria X[i]
     */
    private String createVariableI(String v) {
        return v + I;
    }

    /**
     * sukuria X[j]
     */
    private String createVariableJ(String v) {
        return v + J;
    }
    
    public static void setLog(Log log) {
        mLog = log;
    }
    
    /**
     * Expected payoff x^T U y, with x = result column 0 over rows and y = result column 1 over
     * columns. Example: U = [[1,4],[3,2]], x = (1,0), y = (0,1) gives U[0][1] = 4. Needs matrixU
     * and result built, with result at least as long as matrixU.
     */
    public double calculateU() {
        double tmp = 0;
        for (int i = 0; i < matrixU.length; i++) {
            for (int j = 0; j < matrixU[i].length; j++) {
                tmp += matrixU[i][j] * result[i][0] * result[j][1];
            }
        }
        return tmp;
    }
    
    /**
     * Same bilinear form over V, using the same x and y.
     */
    public double calculateV() {
        double tmp = 0;
        for (int i = 0; i < matrixV.length; i++) {
            for (int j = 0; j < matrixV[i].length; j++) {
                tmp += matrixV[i][j] * result[i][0] * result[j][1];
            }
        }
        return tmp;
    }
    
    /**
     * Logs one line per row, with values formatted by the default locale's NumberFormat and
     * separated by spaces.
     */
    protected void outputMatrix(double[][] matrix) {
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                mLog.log(NumberFormat.getInstance().format(matrix[i][j]) + " ");
            }
            mLog.logn();
        }
    }
}
