/*
 * Finds a solution by running IFAlgorithm on U and V, dropping each row whose result has a
 * non-positive entry, and rerunning on the smaller square submatrices until a run drops nothing.
 * indexesClone maps positions in the current reduced problem back to original rows. result keeps
 * the full game size and ends with zeros for dropped rows and the final IFA values for the others.
 */
package Main.algorithms;

public class SEAlgorithm extends AbstractAlgorithm {

	protected IFAlgorithm mIFA;
	
	protected double[][] mTempMatrix;

	protected int[] indexes;
	protected int[] indexesClone;

	public void solve() {
		solve(true);
	}
	
	public void solve(boolean calculateUV) {
		mLog.logn("----------------------------------");
		mLog.logn("SEA BEGINS");
		
		if(calculateUV) {
			mLog.logn("-- MATRIX U");
			calculateMatrixU();
			outputMatrix(getMatrixU());
			mLog.logn("-- MATRIX V");
			calculateMatrixV();
			outputMatrix(getMatrixV());
		}		
		
		result = new double[matrix.length][2];
		fillMatrix(result, -1);
		
		indexes = new int[matrix.length];
		fillIndexes(indexes);
		
		indexesClone = indexes.clone();
		
		boolean solved = false;
		
		// clone copies only the outer array, so the rows are still shared with matrix.
		mTempMatrix = matrix.clone();
		mIFA = new IFAlgorithm();
		mIFA.setMatrix(mTempMatrix);
		mIFA.setMatrixU(getMatrixU());
		mIFA.setMatrixV(getMatrixV());
		
		// rows with non-positive results are removed until none remain
		do {
			mIFA.solve(solved);
			double[][] tempRezult = mIFA.getResult();
			mLog.logn("-- Throwing negative --");
			try {
				solved = !throwNegative(tempRezult);
			} catch (Exception e) {
				mLog.logn("--SEA ALGORITHM FAILED");
				setSolved(false);
				return;
			}
			if (!solved) {
				mLog.logn("-- Setting reduced matrix U --");
				// Rows and columns are taken from the full original U and V, not from the previous
				// reduced matrix, because indexesClone holds original row numbers.
				mIFA.setMatrixU(reduceMatrixUV(indexesClone, getMatrixU()));
				mLog.logn("-- Setting reduced matrix V --");
				mIFA.setMatrixV(reduceMatrixUV(indexesClone, getMatrixV()));
			} else {
				setMatrixU(mIFA.getMatrixU());
				setMatrixV(mIFA.getMatrixV());
				mLog.logn("-- Marging results --");
				fillRestOfRezult(indexesClone, tempRezult);
				U = mIFA.U;
				V = mIFA.V;
			}
		} while (!solved);
		setSolved(true);
		mLog.logn("SEA ENDS");
		mLog.logn("----------------------------------");
	}
	
	protected void fillMatrix(double[][] m, double value) {
		for(int i = 0; i < m.length; i++)
			for(int j = 0; j < m[i].length; j++)
				m[i][j] = value;
	}

	protected void fillIndexes(int[] m) {
		for(int i = 0; i < m.length; i++)
			m[i] = i;
	}
		
	/**
	 * Row i of tempRes belongs to original row indexesClone[i], and a row with either entry at or
	 * below zero is zeroed in result. For example, with indexesClone {0,1,2,3} and row 1 holding a
	 * 0, result[1] becomes {0,0}, indexesClone compacts to {0,2,3}, and the method returns true.
	 */
	protected boolean throwNegative(double[][] tempRes) throws IllegalArgumentException {
		int count = 0;
		for(int i = 0; i < tempRes.length; i++) {
			boolean copy = false;
			if(tempRes[i][0] <= 0) {
				copy = true;
			}
			if(tempRes[i][1] <= 0) {
				copy = true;
			}
			if(copy) {				
				result[indexesClone[i]][0] = 0;
				result[indexesClone[i]][1] = 0;
				indexes[indexesClone[i]] = -1;
				indexesClone[i] = -1;
				count++;
			}
		}

		if(count != 0) {
			int j = 0;
			int[] tempArray = new int[indexesClone.length - count];
			for(int i = 0; i < indexesClone.length; i++) {
				if(indexesClone[i] != -1) {
					tempArray[j] = indexesClone[i];
					j++;
				}
			}
			indexesClone = tempArray;
			mLog.logn("Indexes of not removed rows: ");
			printArray(indexesClone);
			return true;
		}
		return false;
	}
	
	/**
	 * Rows of rezultas are matched to index by position, so index must have at least as many
	 * entries as rezultas has rows.
	 */
	protected void fillRestOfRezult(int[] index, double[][] rezultas) {
		for(int i = 0; i < rezultas.length; i++) {
			result[index[i]][0] = rezultas[i][0];
			result[index[i]][1] = rezultas[i][1];
		}
	}
	
	/**
	 * Keeps the listed rows and, within each, the same listed columns, giving a square submatrix;
	 * index {0,2} yields [[m00,m02],[m20,m22]].
	 */
	protected double[][] reduceMatrixUV(int[] index, double[][] m) {
		double[][] ret = new double[index.length][];
		for(int i = 0; i < index.length; i++)
			ret[i] = reduceRows(index, m[index[i]]);
		return ret;
	}
	
	protected double[] reduceRows(int[] index, double[] m) {
	    	double[] ret = new double[index.length];
	    	for(int i = 0; i < index.length; i++)
	    		ret[i] = m[index[i]];
	    	return ret;
	}
	
	protected void printArray(int[] array) {
		for (int i = 0; i < array.length; i++) {
			mLog.log(" " + array[i]);
		}
		mLog.logn("");
	}
	
	protected void printArray(double[][] array) {
	    for(int i = 0; i < array.length; i++) {
	    	int j = 0;
	    	while(j < array[i].length) {
	    		mLog.log(" " + array[i][j]);
	    		j++;
	    	}
	    	mLog.logn("");
	      }
	    }
	
	public IFAlgorithm getIFA() {
		return mIFA;
	}
	
}
