package Main.algorithms;

import java.util.Arrays;

import lp.lprec;
import lp.solve;

public class MaxMinAlgorithm extends AbstractAlgorithm {

	public MaxMinAlgorithm() {
		super();
	}

	public void solve() {
		solve(true);
	}
	
	public void solve(boolean calculteUV) {
		solve(calculteUV, false);
	}
	
	public void solve(boolean calculteUV, boolean switchXY) {
		mLog.logn("----------------------------------");
		mLog.logn("MAX_MIN BEGINS");
		
		if(calculteUV) {
			mLog.logn("-- MATRIX U");
			calculateMatrixU();
			outputMatrix(getMatrixU());
			mLog.logn("-- MATRIX V");
			calculateMatrixV();
			outputMatrix(getMatrixV());
		}
		
		mLog.logn("-- SOLVING Y");
		
		double[][] matrixSolve = null;
		// Row 0 and column 0 stay empty because lp_solve arrays start at 1. For n = 3 this gives 5
		// rows (3 payoff rows plus the sum row) and 9 columns (6 split columns plus the pair at
		// cols-2 and cols-1).
		int rows = matrixU.length + 2;
		int cols = matrixU.length * 2 + 3;
		
		matrixSolve = new double[rows][cols];

		// each variable is split into a positive and a negative column
		int a,f;
		f = 1;
		for(int i = 1; i < rows - 1; i++) {
			for(a = 1; f < cols - 2 && a < matrixU.length + 1; f += 2, a++) {
				matrixSolve[i][f]   = matrixU[i-1][a-1];
				matrixSolve[i][f+1] = -matrixU[i-1][a-1];
			}
			f = 1;
			// The value w is column cols-1 minus column cols-2, so each row reads U·y − w. The
			// objective maximizes that same w.
			matrixSolve[i][cols-1] = -1;
			matrixSolve[i][cols-2] = 1;
		}
		
		
		for(int i = 1; i < cols - 2; i+=2) {
			matrixSolve[rows - 1][i] = 1;
			matrixSolve[rows - 1][i + 1] = -1;
		}
				
		matrixSolve[rows - 1][cols-1] = 0;
		matrixSolve[rows - 1][cols-2] = 0;

		double[][] x_constraint = new double[rows-1][cols];
		
		for (int i = 0; i < rows - 1; i++) {
			Arrays.fill(x_constraint[i], 0);
		}
		
		for (int i = 0; i < rows - 1; i++) {
			// Row i holds y_i+ − y_i−. Only the first n rows are added as constraints, because row
			// n would cover the value pair instead.
			x_constraint[i][i * 2 + 1] = 1;
			x_constraint[i][i * 2 + 2] = -1;
		}
		solve lpSolve = new solve();
		// lprec tipo objektas ("simplex") inicializiuotas su pradiniu 0 ograniciniu kiekiu ir cols-1 kintamuoju
		lprec lpIn = new lprec(0, cols-1);
		// bvalue pritaikomas kintamiems itrauktiems su uzrasu L - apibrezia maximalu isgyvendinimo laba 
		double[] bvalue = new double[cols];
		// Isvalomas masyvas
		Arrays.fill(bvalue, 0);								
		bvalue[cols - 1] = 1;
		bvalue[cols - 2] = -1;	
		
		
		lpSolve.set_obj_fn(lpIn, bvalue);
		lpSolve.set_maxim(lpIn);
		
		// Pridami pirmos dalies apriboj.
		for(int i = 1; i < rows - 1; i++) {
			// Every payoff row must come out at least w.
			lpSolve.add_constraint(lpIn, matrixSolve[i],solve.GE, 0);
		}

		// Pridedama antroji ribojimo dalis
		for(int i = 0; i < rows - 2; i++) {
			lpSolve.add_constraint(lpIn, x_constraint[i],solve.GE, 0);
		}		
		// pridedama trecioji apribojimo dalis
		lpSolve.add_constraint(lpIn, matrixSolve[matrixSolve.length - 1], solve.EQ, 1);
	
		// Sprendziamos problemos
		int resultInt =	lpSolve.solve(lpIn);		
		
		if(resultInt != solve.OPTIMAL) {
			mLog.logn("-- MAX_MIN ALGORITHM FAILED");
			setSolved(false);
		} 	else  {
			setSolved(true);
		}
		
		result = new double[matrixU.length][2];
		int k = 1;
		double v1, v2;
		for(int i = 0; i < result.length; i++, k+=2) {
			// The best solution holds the objective and row values before the variables, so
			// variable k sits at getRows() + k. Each y_i is rebuilt as its positive column minus
			// its negative column.
			v1 = lpIn.getBestSolution(lpIn.getRows() + k);
			v2 = lpIn.getBestSolution(lpIn.getRows() + k + 1);
			v1 = v1 - v2;
			result[i][1] = v1;
		}
		U = lpIn.getBestSolution(lpIn.getRows() + k + 1) - 
				lpIn.getBestSolution(lpIn.getRows() + k);
		k = 1;		
		for(int i = 0; i < result.length; i++, k++) {
			v1 = lpIn.getBestSolution(lpIn.getRows() + k);
			System.out.println("BEST SOLUTION" + i + " :  " + v1);
		}
		
		lpSolve.print_lp(lpIn);
		lpSolve.print_duals(lpIn);
		lpSolve.print_solution(lpIn);
		lpSolve.print_scales(lpIn);
		
		mLog.logn("-- SOLVING X");
		
		matrixSolve = new double[rows][cols];

		for(int i = 1; i < rows - 1; i++) {
			// Row i is column i-1 of V, weighted by x over the rows of V.
			for(a = 1, f = 1; f < cols - 2 && a < matrixV.length + 1; f+=2, a++) {
				matrixSolve[i][f] = matrixV[a-1][i-1];
				matrixSolve[i][f+1] = -matrixV[a-1][i-1];
			}
			f = 1;
			matrixSolve[i][cols-1] = -1;
			matrixSolve[i][cols-2] = 1;
		}
		
		for(int i = 1; i <= cols - 2; i += 2) {
			matrixSolve[rows - 1][i] = 1;
			matrixSolve[rows - 1][i + 1] = -1;
		}
		
		// The loop above runs with <= and writes into the value pair too, so these resets must
		// stay after it.
		matrixSolve[rows - 1][cols-1] = 0;
		matrixSolve[rows - 1][cols-2] = 0;

		lpSolve = new solve();
		// lprec tipo objektas ("simplex") inicializiuotas su pradiniu 0 ograniciniu kiekiu ir cols-1 kintamuoju
		lpIn = new lprec(0, cols-1);
 

		lpSolve.set_obj_fn(lpIn, bvalue);
		lpSolve.set_maxim(lpIn);
		// Pridami pirmos dalies apriboj.
		for(int i = 0; i < rows - 1; i++) {
			lpSolve.add_constraint(lpIn, matrixSolve[i],solve.GE, 0);
		}

		// Pridedama antroji ribojimo dalis
		for(int i = 0; i < rows - 2; i++) {
			lpSolve.add_constraint(lpIn, x_constraint[i],solve.GE, 0);
		}		
		// pridedama trecioji apribojimo dalis
		lpSolve.add_constraint(lpIn, matrixSolve[matrixSolve.length - 1], solve.EQ, 1);
	
		// Sprendziamos problemos
		resultInt =	lpSolve.solve(lpIn);

		if(resultInt != solve.OPTIMAL) {
			mLog.logn("-- MAX_MIN ALGORITHM FAILED");
			setSolved(false);
		} else  {
			// Keeps the outcome of the first solve, so a failure there marks the whole run failed.
			setSolved(isSolved());
		}
		
		k = 1;	
		for(int i = 0; i < result.length; i++, k+=2) {
			v1 = lpIn.getBestSolution(lpIn.getRows() + k);
			v2 = lpIn.getBestSolution(lpIn.getRows() + k + 1);
			v1 = v1 - v2;
			result[i][0] = v1;
		}
		
		// After the loop k = 2n+1, so this reads column 2n+2 minus column 2n+1. For n = 2 that is
		// columns 6 and 5, which is the value w.
		V = lpIn.getBestSolution(lpIn.getRows() + k + 1) - 
				lpIn.getBestSolution(lpIn.getRows() + k);
		lpSolve.print_lp(lpIn);
		lpSolve.print_duals(lpIn);
		lpSolve.print_solution(lpIn);
		lpSolve.print_scales(lpIn);
		
		mLog.logn("-- GENERATING OUTPUT");
		
		for(int i = 0; i < result.length; i++) {
    		// A negative component in either strategy marks the run failed even when both LPs
    		// reported success.
    		if (result[i][0] < 0 || result[i][1] < 0) {
    			mLog.logn("-- MAX_MIN ALGORITHM FAILED");
    			setSolved(false);
    			break;
    		}
    	}
		mLog.logn("MAX_MIN U= " + U);
		mLog.logn("MAX_MIN V= " + V);
		
		mLog.logn("MAX_MIN ENDS");
		mLog.logn("----------------------------------");

		double u = calculateU();
		double v = calculateV();
		mLog.log("Umax= " + U);
		mLog.logn(" Vmax= " + V);
		mLog.log("U*= " + u);
		mLog.logn(" V*= " + v);
		
		// When either computed maximum is above its starred value, the run falls back to
		// DSAAlgorithm on the same payoff matrices.
		if(u >= U && v >= V) {
			mLog.logn("TESTING CONDITIONS ARE TRUE");
			mLog.logn("Umax <= u* AND Vmax <= v*");
		} else {
			mLog.logn("TESTING CONDITIONS ARE FALSE: ");
			mLog.logn("Umax > u* OR Vmax > v*");
			DSAAlgorithm mDSA = new DSAAlgorithm();
			mDSA.setMatrix(this.matrix.clone());
			mDSA.setMatrixU(getMatrixU());
			mDSA.setMatrixV(getMatrixV());
			mDSA.solve(isSolved());
		}
		
		
		mLog.logn("----------------------------------");
	}

}
