/*
 * Finds mixed strategies by solving two linear programs with the lp_solve library. For Y it looks
 * for weights y summing to 1 that make every row of U·y equal one value w, and maximizes w; for X
 * it does the same with the columns of V and weights x. lp_solve variables are non-negative by
 * default, so every unknown is split into a pair whose difference is the real value. The results
 * are read back as those differences. The run counts as solved only if both programs are optimal
 * and no weight is negative.
 */
package Main.algorithms;

import java.util.Arrays;

import lp.lprec;
import lp.solve;

/**
 * Naudojamas lp paketas kaip simplex paketas 
 * 
 */

public class IFAlgorithm extends AbstractAlgorithm{
    
    @Override
    public void solve() {
        solve(true);
    }
    
    @Override
    public void solve(boolean calculteUV) {
        mLog.logn("----------------------------------");
        mLog.logn("IFA BEGINS");
        
        if (calculteUV) {
            //uzpildom matrica U
            mLog.logn("-- MATRIX U");
            calculateMatrixU();
            outputMatrix(getMatrixU());

            //uzpildom matrica V
            mLog.logn("-- MATRIX V");
            calculateMatrixV();
            outputMatrix(getMatrixV());
        }

        mLog.logn("-- SOLVING Y");
        
        //Solving Y
        
        //ind atitiks 0 eilute ir 0 stulpeli            
        int rows = matrixU.length + 2;
        // Rows 1..n hold one equation per row of U and row n+1 holds the sum. Column 0 is unused,
        // columns 1..2n are the y pairs and the last two columns are the pair for w, so n = 2
        // gives 4 rows and 7 columns.
        int cols = matrixU.length * 2 + 3; // linear obj. coeff(cols-1)  
        double[][] matrixSolve = new double[rows][cols];

        // pildom matrica
        for (int i = 1; i < (rows - 1); i++) {
            int k = 1;
            for (int j = 1; j < (cols - 2); j += 2) {
                // Each y_k is written as y_k+ minus y_k-, so the coefficient goes in with both
                // signs; for the U row [1,4] the equation row is [0, 1,-1, 4,-4, 1,-1].
                matrixSolve[i][j] = matrixU[i - 1][k - 1];
                matrixSolve[i][j + 1] = -matrixU[i - 1][k - 1];
                k++;
            }

            // With these signs each row reads U·y + a - b = 0, so the value w is b - a.
            matrixSolve[i][cols - 1] = -1;       
            matrixSolve[i][cols - 2] = 1;
        }
        for (int j = 1; j < (cols - 2); j += 2) {
            matrixSolve[rows - 1][j] = 1;
            matrixSolve[rows - 1][j + 1] = -1;
        }

        // The sum row covers only the y pairs, which gives sum of y = 1.
        matrixSolve[rows - 1][cols - 1] = 0;
        matrixSolve[rows - 1][cols - 2] = 0;
        
        solve lpSolve = new solve();
        lprec lpIn = new lprec(0, cols - 1);   //eilutes, stulpelis
        double[] bvalue = new double[cols];
        Arrays.fill(bvalue, 0);
        // The objective is b - a, which is the value w, and set_maxim makes it a maximum.
        bvalue[cols - 1] = 1;
        bvalue[cols - 2] = -1;       
        lpSolve.set_obj_fn(lpIn, bvalue);       //įmetam cj
        lpSolve.set_maxim(lpIn);                //ieškom maksimumo, o ne minimumo

        //konstraintų pridėjim
        for (int i = 1; i < rows - 1; i++) {
            lpSolve.add_constraint(lpIn, matrixSolve[i], solve.EQ, 0);  
        }

        lpSolve.add_constraint(lpIn, matrixSolve[matrixSolve.length - 1], solve.EQ, 1);
        // Example: for U = [[1,4],[3,2]] the equations y1 + 4y2 = w, 3y1 + 2y2 = w and y1 + y2 = 1
        // give y = (0.5, 0.5) and w = 2.5.
        int resultInt = lpSolve.solve(lpIn);
        if (resultInt != solve.OPTIMAL) {
            mLog.logn("-- IFA ALGORITHM FAILED");
            setSolved(false);
        } else setSolved(true);
        
        // Results are read even when the program was not optimal; isSolved tells whether they can
        // be used.
        result = new double[matrixU.length][2];
        int k = 1;
        for(int i = 0; i < result.length; i++) {
            // Variable k sits at offset getRows() + k in lp_solve's best-solution array; each y_i
            // is the difference within its pair.
            double v1 = lpIn.getBestSolution(lpIn.getRows() + k);
            double v2 = lpIn.getBestSolution(lpIn.getRows() + k + 1);
            v1 -= v2;
            result[i][1] = v1;
            k += 2;
        }     
        // After the loop k = 2n + 1, so this is b - a, the value w.
        U = lpIn.getBestSolution(lpIn.getRows() + k + 1) - lpIn.getBestSolution(lpIn.getRows() + k);   
        k = 1;
        // Prints the first n raw variable values to standard output; these are individual pair
        // members, not the y weights.
        for(int i = 0; i < result.length; i++) {
            double v1 = lpIn.getBestSolution(lpIn.getRows() + k);
            System.out.println("BEST SOLUTION" + i + " :  " + v1);
            k++;
        }
             
        /////////////////////SPRENDZIAM DEL X
        
        mLog.logn("-- SOLVING X");
        
        // Same layout for X, but row i uses column i of V, so each equation reads sum over k of
        // V[k][i]·x_k = w.
        matrixSolve = new double[rows][cols];
        // pildom matrica
        for (int i = 1; i < (rows - 1); i++) {
            k = 1;
            for (int j = 1; j < (cols - 2); j += 2) {
                matrixSolve[i][j] = matrixV[k - 1][i - 1];
                matrixSolve[i][j + 1] = -matrixV[k - 1][i - 1];
                k++;
            }
            matrixSolve[i][cols - 1] = -1;
            matrixSolve[i][cols - 2] = 1;
        }
        
        for (int j = 1; j <= (cols - 2); j += 2) {
            matrixSolve[rows - 1][j] = 1;
            matrixSolve[rows - 1][j + 1] = -1;
        }

        matrixSolve[rows - 1][cols - 1] = 0;
        matrixSolve[rows - 1][cols - 2] = 0;
        
        lpSolve = new solve();
        lpIn = new lprec(0, cols - 1);
        lpSolve.set_obj_fn(lpIn, bvalue);       //įmetam cj
        lpSolve.set_maxim(lpIn);                //ieškom maksimumo, o ne minimumo

        //constraintų pridėjim
        for (int i = 0; i < rows - 1; i++) {
            lpSolve.add_constraint(lpIn, matrixSolve[i], solve.EQ, 0);
        }

        lpSolve.add_constraint(lpIn, matrixSolve[matrixSolve.length - 1], solve.EQ, 1);

        resultInt = lpSolve.solve(lpIn);
        if (resultInt != solve.OPTIMAL){
            mLog.logn("-- IFA ALGORITHM FAILED");
            setSolved(false);
        }else setSolved(isSolved());
        
        k = 1;
        for(int i = 0; i < result.length; i++) {
            double v1 = lpIn.getBestSolution(lpIn.getRows() + k);
            double v2 = lpIn.getBestSolution(lpIn.getRows() + k + 1);
            v1 -= v2;
            result[i][0] = v1;
            k += 2;
        }
        // Same read-back as for Y: the x weights go into result column 0 and V is taken from the
        // last pair.
        V = lpIn.getBestSolution(lpIn.getRows() + k + 1) - lpIn.getBestSolution(lpIn.getRows() + k);      
        
        // Writes out the X program, its duals, its solution and its scaling through lp_solve's own
        // printing.
        lpSolve.print_lp(lpIn);
        lpSolve.print_duals(lpIn);
        lpSolve.print_solution(lpIn);
        lpSolve.print_scales(lpIn);

        mLog.logn("-- GENERATING OUTPUT");
        
        //patikrinimas: reiksmes x ir y turi buti neneigiamos
        for (int r = 0; r < result.length; r++) {
            // Negative weights are possible because each variable is a difference; any negative
            // weight marks the run unsolved.
            if ((result[r][0] < 0) || (result[r][1] < 0)) {
                mLog.logn("-- IFA ALGORITHM FAILED");
                setSolved(false);
                break;
            }
        }
        
        mLog.logn("IFA U= " + U);
        mLog.logn("IFA V= " + V);
        
        mLog.logn("IFA ENDS");
        mLog.logn("----------------------------------");        
    }
    
}
