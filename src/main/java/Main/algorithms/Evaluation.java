/*
 * Tests whether the strategies of another algorithm form an equilibrium. It first rebuilds that
 * algorithm's U and V and records the payoffs of its result. It then builds its own U with each
 * column j scaled by y_j and its own V with each row i scaled by x_i, taking both from mMatrixXY,
 * and solves these with a SimpleSolver. The check passes when the solver's payoffs match the
 * recorded ones within 1e-8. setAlgorithm, setMatrixXY and setMatrix must be called before solve,
 * and afterwards getAlgorithm returns the SimpleSolver rather than the original algorithm.
 */
package Main.algorithms;

/**
 * Algoritmas tikrinantis ar rastas sprendimo komponentes yra equilibrium 
 */

public class Evaluation extends AbstractAlgorithm {

    public void setAlgorithm(AbstractAlgorithm a) {
        mAlgorithm = a;
    }
    
    public AbstractAlgorithm getAlgorithm() {
        return mAlgorithm;
    }
    
    /**
     * Expects an n×2 array laid out like result, with column 0 holding the row weights x and
     * column 1 the column weights y.
     */
    public void setMatrixXY(double[][] matrixXY) {
        mMatrixXY = matrixXY;
    }
    
    /**
     * The flag is ignored; evaluation always rebuilds its matrices.
     */
    @Override
    public void solve(boolean b) {
        solve();
    }
    
    @Override
    public void solve() {
        mLog.logn("----------------------------------");
        mLog.logn("EVALUATION BEGINS");
        mAlgorithm.calculateMatrixU();
        mAlgorithm.calculateMatrixV();
        
        // Must run before the reset below, which clears the result these payoffs are read from.
        double u = mAlgorithm.calculateU();
        double v = mAlgorithm.calculateV();
        
        // Receives the original data matrix; the scaled U and V are injected further down.
        SimpleSolver mAlgorithmTmp = new SimpleSolver();
        mAlgorithmTmp.setMatrix(mAlgorithm.getMatrix());

        mAlgorithm.reset();

        mLog.logn("-- MATRIX U");
        calculateMatrixU();
        outputMatrix(getMatrixU());
        
        mLog.logn("-- MATRIX V");
        calculateMatrixV();
        outputMatrix(getMatrixV());
        
        // Solved with false, which in DSAAlgorithm and IFAlgorithm skips recomputing U and V, so
        // the scaled matrices are the ones meant to be used.
        mAlgorithmTmp.setMatrixU(matrixU);
        mAlgorithmTmp.setMatrixV(matrixV);
        mAlgorithmTmp.solve(false);
        
        // From here on getAlgorithm returns this solver.
        mAlgorithm = mAlgorithmTmp;
        
        result = mAlgorithmTmp.getResult();
        
        U = mAlgorithmTmp.U;
        V = mAlgorithmTmp.V;
         
        mLog.log("Umax= " + U);
        mLog.logn(" Vmax= " + V);
        mLog.log("U*= " + u);
        mLog.logn(" V*= " + v);
        
        // Counts as an equilibrium when both payoffs agree within 1e-8, so u = 2.5 and U =
        // 2.5000000001 pass; a solver failure is only logged and does not change this test.
        setSolved((Math.abs(u - U) < 1.0E-8) && (Math.abs(v - V) < 1.0E-8));
        
        if (!mAlgorithmTmp.isSolved()) mLog.logn("EVALUATION EQUATION SOLVER FAILED");
        
        if (isSolved()) {
            mLog.logn("EQUILIBRIUM FOUND");     //teorema galioja
        }else {
            mLog.logn("EQUILIBRIUM NOT FOUND");
        }
        
        mLog.logn("EVALUATION ENDS");
        mLog.logn("----------------------------------");
    }
    
    private AbstractAlgorithm mAlgorithm;
    private double[][] mMatrixXY;
    
    /**
     * Scales column j of U by y_j: U = [[1,4],[3,2]] with y = (0,1) becomes [[0,4],[0,2]].
     */
    public void calculateMatrixU() {
        super.calculateMatrixU();
        for (int i = 0; i < matrixU.length; i++) {
            for (int j = 0; j < matrixU[i].length; j++) {
                matrixU[i][j] = matrixU[i][j] * mMatrixXY[j][1];
            }
        }    
    }
    
    /**
     * Scales row i of V by x_i, so with x = (1,0) only row 0 of V keeps its values.
     */
    public void calculateMatrixV() {
        super.calculateMatrixV();
        for (int i = 0; i < matrixV.length; i++) {
            for (int j = 0; j < matrixV[i].length; j++) {
                matrixV[i][j] = matrixV[i][j] * mMatrixXY[i][0];
            }
        }    
    }
}
