/*
 * Searches for a pure-strategy equilibrium of the game given by U and V. For each column of U it
 * collects every row that holds the column maximum, and for each row of V every column that holds
 * the row maximum, as (row, column) cells. A cell found in both sets is a mutual best response.
 * The first such cell is written into result as a one-hot pair, with x picking the row and y the
 * column, and then U and V are evaluated. When no cell qualifies the algorithm is marked unsolved
 * and result is left as it was.
 */
package Main.algorithms;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DSAAlgorithm extends AbstractAlgorithm {

    @Override
    public void solve() {
        // Always rebuilds U and V from the equations.
        solve(true);
    }

    /**
     * Metodas kreipiasi i parseri 
     */
    @Override
    public void solve(boolean calculteUV) {
        mLog.logn("----------------------------------");
        mLog.logn("DSA BEGINS");

        // When false, matrixU and matrixV must already be set, for example through setMatrixU and
        // setMatrixV, or the loops below throw NullPointerException.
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

        // maxU is indexed by column of U and maxV by row of V; each entry is a Vector of ij cells,
        // and the constructor argument is only a capacity.
        Vector maxU = new Vector<Vector<ij>>(this.matrix.length);  //kiekvieno uzdavinio i geriausi J max(U)
        Vector maxV = new Vector<Vector<ij>>(this.matrix.length);  //kiekvieno sutarimo j geriausi I max(V)

        mLog.logn("-- MAX by column in U");

        // Walks the columns using the row count as the column count, which relies on U being
        // square.
        for (int i = 0; i < matrixU.length; i++) {
            Vector temp = getMaxByCollumn(matrixU, i);
            maxU.add(temp);

            mLog.log("{");
            for (int j = 0; j < temp.size(); j++) {
                ij ttemp = (ij) temp.get(j);
                mLog.log("(" + ttemp.i + "," + ttemp.j + ") ");
            }
            mLog.log("}");
        }
        mLog.logn();
        mLog.logn("-- MAX by row in V");

        for (int i = 0; i < matrixV.length; i++) {
            Vector temp = getMax(matrixV[i], i);

            maxV.add(temp);

            //output
            mLog.log("{");
            for (int j = 0; j < temp.size(); j++) {
                ij ttemp = (ij) temp.get(j);
                mLog.log("(" + ttemp.i + "," + ttemp.j + ") ");
            }
            mLog.log("}");
        }

        mLog.logn();

        // Each pair is [column of U, row of V] for a cell that is maximal in both. Example: with U
        // = [[1,4],[3,2]] and V = [[1,2],[0,5]], column 1 of U peaks at (0,1) and row 0 of V peaks
        // at (0,1), giving the pair [1, 0].
        int[][] rezultai = getIntersection(maxU, maxV);

        if (rezultai == null || rezultai.length == 0) {
            mLog.logn("--DSA ALGORITHM FAILED");
            setSolved(false);
        } else {
            result = new double[matrixU.length][2];

            mLog.logn("-- GENERATING OUTPUT");
            //jeigu yra tik viena porele ar visos porelės vienodai geros
            result[rezultai[0][1]][0] = 1;     //deterministinis
            result[rezultai[0][0]][1] = 1;

            setSolved(true);
            // Computed only after result is filled, because both read it.
            U = calculateU();
            V = calculateV();
        }

        mLog.logn("DSA ENDS");
        mLog.logn("----------------------------------");
    }

    /**
     * @param mas double[]
     * @return Vector su visais max
     */
    private Vector getMax(double[] mas, int row) {
        if (mas == null || mas.length == 0) {
            return null;
        }

        Vector ret = new Vector(1);
        double max = mas[0];
        for (int i = 0; i < mas.length; i++) {
            if (mas[i] > max) {
                max = mas[i];
            }
        }

        for (int i = 0; i < mas.length; i++) {
            if (mas[i] == max) {
                ret.add(new ij(row, i));
            }
        }

        return ret;
    }

    /**
     * grazina stulpelyje aktualius i/j
     *
     * @param mas
     * @return Vector su visais max stulpelyje
     */
    private Vector getMaxByCollumn(double[][] mas, int col) {
        if (mas == null || mas.length == 0) {
            return null;
        }
        Vector ret = new Vector(1);
        double max = mas[0][col];
        for (int i = 0; i < mas.length; i++) {
            if (mas[i][col] > max) {
                max = mas[i][col];
            }
        }

        for (int i = 0; i < mas.length; i++) {
            if (mas[i][col] == max) {
                ret.add(new ij(i, col));
            }
        }
        return ret;
    }

    /**
     *
     * @param matrU
     * @param matrV
     * @return grazina iju masyva
     */
    private int[][] getIntersection(Vector matrU, Vector matrV) {
        List list1 = new ArrayList(1);
        List list2 = new ArrayList(1);
        Vector insideU, insideV;

        boolean nextIteration = false;
        for (int i = 0; i < matrU.size(); i++) {
            nextIteration = false;
            insideU = (Vector) matrU.get(i);

            for (int ii = 0; ii < insideU.size() && !nextIteration; ii++) {
                for (int j = 0; j < matrV.size() && !nextIteration; j++) {
                    insideV = (Vector) matrV.get(j);

                    for (int jj = 0; jj < insideV.size(); jj++) {
                        if (insideU.get(ii).equals(insideV.get(jj))) {
                            list1.add(new Integer(i));
                            list2.add(new Integer(j));
                            nextIteration = true;
                            break;
                        }
                    }
                }
            }
        }
        if (list1.size() == 0) {
            return null;
        }

        int[][] rez = new int[list1.size()][2];
        for (int i = 0; i < rez.length; i++) {
            rez[i][0] = ((Integer) list1.get(i)).intValue();
            rez[i][1] = ((Integer) list2.get(i)).intValue();
        }

        return rez;
    }

    /**
     * Mini struktura i, j porai laikyti
     *
     */
    class ij {
        int i = -1;
        int j = -1;

        ij(int i, int j) {
            this.i = i;
            this.j = j;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ij) {
                ij temp = (ij) obj;
                if (i == temp.i && j == temp.j) {
                    return true;
                }
            }
            return false;
        }

    }
}
