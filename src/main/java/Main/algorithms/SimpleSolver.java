package Main.algorithms;

import java.util.Arrays;

import lp.lprec;
import lp.solve;

/**
 * Solves the equations for U and V with lp_solve.
 * In this class after the calculation of matrixU and matrixV the equations are solved
 */
public class SimpleSolver extends AbstractAlgorithm
{
    /**
     * This method coordinate the solver and start the calculation
     */
    public void solve()
    {
        // Always recomputes matrixU and matrixV before solving.
        solve(true);
    }

    /**
     * This method coordinate the solver and start the calculation
     *
     * @param calculteUV - if calculteUV is true matrix U and V will be calculated
     *                   otherwise the existing matrices are used
     */
    public void solve(boolean calculteUV)
    {
        mLog.logn("----------------------------------");
        mLog.logn("SOLVING EQUATIONS BEGINS");
        // With false, matrixU and matrixV from an earlier call are reused, so they must already be
        // set.
        if(calculteUV)
        {
            mLog.logn("-- MATRIX U");
            // Calculate Matrix U
            calculateMatrixU();
            mLog.logn("-- MATRIX V");
            // Calculate Matrix V
            calculateMatrixV();
        }

        mLog.logn("-- SOLVING X");
        //constraints in lp_solve format
        int rows = 3;
        // Row arrays are 1-based for lp_solve, so index 0 stays unused. Indices 1..n hold the n
        // weights, and the last two hold two nonnegative parts a and b of the free value u = a -
        // b; lp_solve keeps columns nonnegative by default, hence the split. With n = 3, cols is 6
        // and the model has 5 columns.
        int cols = matrixU.length + 3;
        double[][] matrixSolve = new double[rows][cols];
        for(int i=0; i<matrixU.length; i++)
        {
            double sum = 0;
            for(int j=0;j<matrixU[i].length;j++)
            {
                sum+=matrixU[i][j];
            }
            System.out.println("Sum" + i + ": " + sum);
            // Weight i gets the sum of row i of matrixU, so row 1 reads sum(s_i * x_i) - a + b
            // against right-hand side 0.
            matrixSolve[1][i+1] = sum;

        }
        matrixSolve[1][cols -2] = -1;
        matrixSolve[1][cols -1] = 1;
        //U
        for(int j=1; j<cols-2; j++)
            matrixSolve[rows-1][j] = 1;
        //max u - min u
        matrixSolve[rows-1][cols-2] = 0;
        matrixSolve[rows-1][cols-1] = 0;
        //create-init LP
        solve lpSolve = new solve();
        lprec lpIn = new lprec(0, cols-1);
        //Objective function: max u - min u
        double[] bvalue = new double[cols];
        Arrays.fill(bvalue, 0.0);
        // The objective is a - b, the same pair that U is built from below.
        bvalue[cols-2] = 1;
        bvalue[cols-1] = -1;
        lpSolve.set_obj_fn(lpIn, bvalue);
        //max
        lpSolve.set_maxim(lpIn);
        //constraints
        for(int i=1; i<rows-1; i++)
            lpSolve.add_constraint(lpIn, matrixSolve[i], solve.EQ, 0);
        // This is the normalization row: the weights, each with coefficient 1, against right-hand
        // side 1. Row 0, all zeros, is not added to this first model.
        lpSolve.add_constraint(lpIn,matrixSolve[matrixSolve.length-1], solve.EQ, 1);
        // Solve the problem
        int resultInt = lpSolve.solve(lpIn);
        // Check the resultInt for errors coming from lp_solve
        if (resultInt != solve.OPTIMAL)
        {
            mLog.logn("-- EQUATIONS ALGORITHM FAILED. NOT OPTIMAL");
            setSolved(false);
        } else
        {
            setSolved(true);
        }
        //create result
        result = new double[matrixU.length][2];
        for(int i=0; i<result.length; i++)
        {
            // getBestSolution holds the objective, then one value per row, then the columns, so
            // variable j sits at getRows() + j. With 2 rows and n = 3, the weights are at 3..5, a
            // is at 6 and b is at 7.
            result[i][0] = lpIn.getBestSolution(lpIn.getRows()+i+1);
        }
        System.out.println("lpIn.getBestSolution(lpIn.getRows()+result.length+1): " + lpIn.getBestSolution(lpIn.getRows()+result.length+1));
        System.out.println("lpIn.getBestSolution(lpIn.getRows()+result.length+2): " + lpIn.getBestSolution(lpIn.getRows()+result.length+2));
        // U is a - b at the optimum, the same quantity the objective maximizes.
        U = lpIn.getBestSolution(lpIn.getRows()+result.length+1) - lpIn.getBestSolution(lpIn.getRows()+result.length+2);

        // Calculate Matrix Y
        mLog.logn("-- SOLVING Y");
        matrixSolve = new double[rows][cols];
        for(int i = 0; i < matrixV.length; i++)
        {
            double sum = 0;
            for (int j = 0; j < matrixV[i].length; j++)
            {
                // This sums column i of matrixV, because the indices are swapped. matrixV must
                // therefore be square with as many rows as matrixU, since cols is still sized from
                // matrixU.
                sum += matrixV[j][i];
            }
            matrixSolve[1][i+1] = sum;
        }
        matrixSolve[1][cols -2] = -1;
        matrixSolve[1][cols -1] = 1;
        //V
        for(int j=1; j<=cols-2; j++)
            matrixSolve[rows-1][j] = 1;
        //max v - min v
        matrixSolve[rows-1][cols-1] = 0;
        matrixSolve[rows-1][cols-2] = 0;
        //create-init m_solve
        lpSolve = new solve();
        lpIn = new lprec(0, cols-1);
        //Objective function: max v - min v
        lpSolve.set_obj_fn(lpIn, bvalue);
        //max
        lpSolve.set_maxim(lpIn);
        //constraints
        for(int i=0; i<rows-1; i++)
        {
            // The loop starts at 0 here, so the all-zero row 0 is added too and getRows() is 3.
            // Reading the solution through getRows() keeps the offsets right.
            lpSolve.add_constraint(lpIn, matrixSolve[i], solve.EQ, 0);
        }
        lpSolve.add_constraint(lpIn,matrixSolve[matrixSolve.length-1], solve.EQ, 1);
        // Solve the problem
        resultInt = lpSolve.solve(lpIn);
        // Check the resultInt for errors coming from lp_solve
        if (resultInt != solve.OPTIMAL)
        {
            mLog.logn("-- EQUATIONS ALGORITHM FAILED. NOT OPTIMAL");
            setSolved(false);
        } else
        {
            // Keeps the flag from the U model, so the run counts as solved only if both models
            // were optimal.
            setSolved(isSolved());
        }
        for(int i=0; i< result.length; i++)
        {
            result[i][1] = lpIn.getBestSolution(lpIn.getRows()+i+1);
        }
        V = lpIn.getBestSolution(lpIn.getRows()+result.length+1) - lpIn.getBestSolution(lpIn.getRows()+result.length+2);
        mLog.logn("-- GENERATING OUTPUT");
        //Check the values for negativity, to see if it is end or no
        for(int i = 0; i< result.length; i++)
        {
            // A negative weight in either column marks the run failed, even when both models
            // reported optimal.
            if((result[i][0]<0) || (result[i][1]<0))
            {
                mLog.logn("-- EQUATION ALGORITHM FAILED");
                setSolved(false);
                break;
            }
        }
        mLog.logn("EQUATIONS U= " + U);
        mLog.logn("EQUATIONS V= " + V);
        mLog.logn("SOLVING EQUATIONS ENDS");
        mLog.logn("----------------------------------");
    }

    /**
     * This method coordinate the solver and start the calculation
     *
     * @param calculteUV - if calculteUV is true matrix U and V will be calculated otherwise the existing matrices are used
     */
    public void solveTMP(boolean calculteUV)
    {
        mLog.logn("----------------------------------");
        mLog.logn("SOLVING EQUATIONS BEGINS");
        if(calculteUV)
        {
            mLog.logn("-- MATRIX U");
            // Calculate Matrix U
            calculateMatrixU();
            mLog.logn("-- MATRIX V");
            // Calculate Matrix V
            calculateMatrixV();
        }
        mLog.logn("-- SOLVING X");
        // Calculate Matrix X
        //constraints in lp_solve format
        int rows = matrixU.length + 2;
        int cols = matrixU.length * 2 + 3;
        double[][] matrixSolve = new double[rows][cols];
        for(int i=1; i<rows-1; i++)
        {
            for(int j=1,k=1; j<cols-2; j+=2, k++)
            {
                // Row i of the model takes column i-1 of matrixU, plus +1 on cols-2 and -1 on
                // cols-1, against right-hand side 0.
                matrixSolve[i][j] = matrixU[k-1][i-1];
                matrixSolve[i][j+1] = -matrixU[k-1][i-1];
            }
            matrixSolve[i][cols-1] = -1;
            matrixSolve[i][cols-2] = 1;
        }
        for(int j=1; j<cols-2; j+=2)
        {
            // This is the normalization row: the weights, each taken as positive minus negative
            // part, add up to the right-hand side 1 given when the row is added.
            matrixSolve[rows-1][j] = 1;
            matrixSolve[rows-1][j+1] = -1;
        }
        //max u - min u
        matrixSolve[rows-1][cols-1] = 0;
        matrixSolve[rows-1][cols-2] = 0;
        //create-init LP
        solve lpSolve = new solve();
        lprec lpIn = new lprec(0, cols-1);
        //Objective function: max u - min u
        double[] bvalue = new double[cols];
        Arrays.fill(bvalue, 0.0);
        // The objective is col(cols-1) - col(cols-2), and U below is read in the same order.
        bvalue[cols-1] = 1;
        bvalue[cols-2] = -1;
        lpSolve.set_obj_fn(lpIn, bvalue);
        //max
        lpSolve.set_maxim(lpIn);
        //constraints
        for(int i=1; i<rows-1; i++)
        {
            lpSolve.add_constraint(lpIn, matrixSolve[i], solve.EQ, 0);
        }
        lpSolve.add_constraint(lpIn,matrixSolve[matrixSolve.length-1], solve.EQ, 1);
        // Solve the problem
        int resultInt = lpSolve.solve(lpIn);
        // Check the resultInt for errors coming from lp_solve
        if (resultInt != solve.OPTIMAL)
        {
            mLog.logn("-- EQUATIONS ALGORITHM FAILED. NOT OPTIMAL");
            setSolved(false);
        } else
        {
            setSolved(true);
        }
        //create result
        result = new double[matrixU.length][2];
        // k walks the split pairs. After the loop k equals cols-2, so k and k+1 address the two
        // parts of u; with n = 2, k ends at 5.
        int k = 1;
        for(int i=0; i<result.length; i++,k+=2)
        {
            // Weight i is its positive part minus its negative part.
            result[i][0] = lpIn.getBestSolution(lpIn.getRows()+k) - lpIn.getBestSolution(lpIn.getRows()+k+1);
        }
        U =  lpIn.getBestSolution(lpIn.getRows()+k+1) - lpIn.getBestSolution(lpIn.getRows()+k);
        mLog.logn("-- SOLVING Y");
        matrixSolve = new double[rows][cols];
        for(int i = 1; i < rows-1; i++)
        {
            k = 1;
            for(int j = 1; j < cols-2; j+=2,k++)
            {
                // Unlike the U model, row i takes row i-1 of matrixV without transposing.
                matrixSolve[i][j] = matrixV[i-1][k-1];
                matrixSolve[i][j+1] = -matrixV[i-1][k-1];
            }
            matrixSolve[i][cols-1] = -1;
            matrixSolve[i][cols-2] = 1;
        }
        for(int j=1; j<=cols-2; j+=2)
        {
            matrixSolve[rows-1][j] = 1;
            matrixSolve[rows-1][j+1] = -1;
        }
        //max v - min v
        matrixSolve[rows-1][cols-1] = 0;
        matrixSolve[rows-1][cols-2] = 0;
        //create-init m_solve
        lpSolve = new solve();
        lpIn = new lprec(0, cols-1);
        //Objective function: max v - min v
        lpSolve.set_obj_fn(lpIn, bvalue);
        //max
        lpSolve.set_maxim(lpIn);
        //constraints
        for(int i =0; i<rows-1; i++)
        {
            lpSolve.add_constraint(lpIn, matrixSolve[i], solve.EQ, 0);
        }
        lpSolve.add_constraint(lpIn,matrixSolve[matrixSolve.length-1], solve.EQ, 1);
        // Solve the problem
        resultInt = lpSolve.solve(lpIn);
        // Check the resultInt for errors coming from lp_solve
        if (resultInt != solve.OPTIMAL)
        {
            mLog.logn("-- EQUATIONS ALGORITHM FAILED. NOT OPTIMAL");
            setSolved(false);
        } else
        {
            // As in solve(boolean), the flag from the U model is kept.
            setSolved(isSolved());
        }
        k = 1;
        for(int i=0; i< result.length; i++,k+=2)
        {
                result[i][1] = lpIn.getBestSolution(lpIn.getRows()+k) - lpIn.getBestSolution(lpIn.getRows()+k+1);
        }
        V = lpIn.getBestSolution(lpIn.getRows()+k+1) - lpIn.getBestSolution(lpIn.getRows()+k);
        mLog.logn("-- GENERATING OUTPUT");
        //Check the values for negativity, to see if it is end or no
        for(int i = 0; i< result.length; i++)
        {
            if((result[i][0]<0) || (result[i][1]<0))
            {
                mLog.logn("-- EQUATION ALGORITHM FAILED");
                setSolved(false);
                break;
            }
        }
        mLog.logn("EQUATIONS U= " + U);
        mLog.logn("EQUATIONS V= " + V);
        mLog.logn("SOLVING EQUATIONS ENDS");
        mLog.logn("----------------------------------");
    }
}
