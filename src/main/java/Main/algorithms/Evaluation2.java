/*
 * Checks a wrapped algorithm's solution: its U and V values are computed first, then payoff
 * matrices rescaled by mMatrixXY are solved by a fresh SimpleSolver and the two value pairs are
 * compared. setAlgorithm and setMatrixXY must be called before solve.
 */
package Main.algorithms;

public class Evaluation2 extends AbstractAlgorithm {

    /**
     * Column 1 scales the columns of matrix U and column 0 scales the rows of matrix V, so each
     * row needs two entries.
     */
    private double[][] mMatrixXY;

    private AbstractAlgorithm mAlgorithm;

    public void setAlgorithm(AbstractAlgorithm algorithm) {
        mAlgorithm = algorithm;
    }

    public AbstractAlgorithm getAlgorithm() {
        return mAlgorithm;
    }

    public void setMatrixXY(double[][] matrix) {
        mMatrixXY = matrix;
    }

    /**
     * The flag is ignored.
     */
    public void solve(boolean calculateUV) {
        solve();
    }

    public void solve() {
        mLog.logn("----------------------------------");
        mLog.logn("EVALUATION BEGINS");
        mAlgorithm.calculateMatrixU();
        mAlgorithm.calculateMatrixV();
        double u = mAlgorithm.calculateU();
        double v = mAlgorithm.calculateV();

        SimpleSolver mAlgorithmTmp = new SimpleSolver();
        // The matrix is read before reset, so the new solver still gets it.
        mAlgorithmTmp.setMatrix(mAlgorithm.getMatrix());
        mAlgorithm.reset();
        mLog.logn("-- MATRIX U");
        calculateMatrixU();
        outputMatrix(getMatrixU());
        mLog.logn("-- MATRIX V");
        calculateMatrixV();
        outputMatrix(getMatrixV());

        mAlgorithmTmp.setMatrixU(matrixU);
        mAlgorithmTmp.setMatrixV(matrixV);

        mAlgorithmTmp.solve(false);
        // After this, getAlgorithm returns the temporary solver, and a second solve evaluates that
        // solver instead.
        mAlgorithm = mAlgorithmTmp;
        result = mAlgorithmTmp.getResult();
        U=mAlgorithmTmp.U;
        V=mAlgorithmTmp.V;
        mLog.log("Umax= "+U);
        mLog.logn(" Vmax= "+V);
        mLog.log("U*= "+u);
        mLog.logn(" V*= "+v);
        // Both pairs must agree within 1e-8; U 2.0 against u 2.0000000001 passes.
        setSolved((Math.abs(u - U) < 1.e-8) && (Math.abs(v - V) < 1.e-8));
        if(mAlgorithmTmp.isSolved()==false)
        {
        	mLog.logn("EVALUATION EQUATION SOLVER FAILED");
        }
        if (isSolved() == true) {
            mLog.logn("EQUILIBRIUM FOUND");
        } else{
            mLog.logn("EQUILIBRIUM NOT FOUND");
        }
        mLog.logn("EVALUATION ENDS");
        mLog.logn("----------------------------------");
    }

    public void calculateMatrixU() {
        super.calculateMatrixU();
        for (int i = 0; i < matrixU.length; i++)
            for (int j = 0; j < matrixU[i].length; j++)
                matrixU[i][j] *= mMatrixXY[j][1];
    }

    public void calculateMatrixV() {
        super.calculateMatrixV();
        for (int i = 0; i < matrixV.length; i++)
            for (int j = 0; j < matrixV[i].length; j++)
                matrixV[i][j] *= mMatrixXY[i][0];
    }
}
