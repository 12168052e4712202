/*
 * Looks for a pure-strategy answer with DSAAlgorithm first. Only when DSAAlgorithm returns no
 * result does it run the same row-elimination loop as SEAlgorithm, using IFAlgorithm. U and V are
 * computed once and shared with both helpers, and the helper that succeeds supplies this object's
 * result, U and V.
 */
package Main.algorithms;

public class QSEAlgorithm extends SEAlgorithm {
	
	DSAAlgorithm mDSA;
	/**
	 * Reset at the start of every solve call, so it reports whether the last call's answer came
	 * from DSAAlgorithm.
	 */
	boolean pureStrategy = false;
	
	public QSEAlgorithm() {
		super();
	}

	public void solve() {
		solve(true);
	}
	
	public void solve(boolean calculateUV) {
		mLog.logn("----------------------------------");
		mLog.logn("QSEA BEGINS");
		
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
		
		pureStrategy = false;
		boolean solved = false;
		
		mTempMatrix = matrix.clone();
		mIFA = new IFAlgorithm();
		
		// a pure strategy solution is tried first
		mDSA = new DSAAlgorithm();
		mDSA.setMatrix(mTempMatrix);
		mDSA.setMatrixU(getMatrixU());
		mDSA.setMatrixV(getMatrixV());
		mDSA.solve(solved);
		
		// A null or zero-length DSA result means no pure strategy was found, so solved stays false
		// and the loop below runs; otherwise the loop body is skipped entirely.
		if (mDSA.getResult() != null && mDSA.getResult().length != 0) {
			result = mDSA.getResult();
			solved = true;
			U = mDSA.U;
			V = mDSA.V;
			
			pureStrategy = true;
		} else {
			solved = false;
		}
		
		mIFA.setMatrix(mTempMatrix);
		mIFA.setMatrixU(getMatrixU());
		mIFA.setMatrixV(getMatrixV());
		
		// Unlike the do-while in SEAlgorithm, this loop may run zero times, which happens whenever
		// DSAAlgorithm already produced a result.
		while (!solved) {
			mIFA.solve(solved);
			double[][] tempRezult = mIFA.getResult();
			mLog.logn("-- Throwing negative --");
			
			try {
				solved = !throwNegative(tempRezult);
			} catch (Exception e) {
				mLog.logn("--QSEA ALGORITHM FAILED");
				setSolved(false);
				return;
			}
			if (!solved) {
				mLog.logn("-- Setting reduced matrix U --");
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
		}
		setSolved(true);
		mLog.logn("QSEA ENDS");
		mLog.logn("----------------------------------");
	}
	
	public boolean isPureStrategy() {
		return pureStrategy;
	}

}
