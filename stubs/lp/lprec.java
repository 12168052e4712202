/*
 * Stand-in for the lp_solve Java port's lp.lprec, which no package registry serves: the linear
 * model that lp.solve fills and solves, with only the members the algorithms call.
 */
package lp;

import java.util.ArrayList;
import java.util.List;

public class lprec {

    /** number of variables; arrays passed in are 1-based, element 0 unused */
    int columns;

    double[] objective;
    boolean maximize = false;

    List<double[]> constraints = new ArrayList<double[]>();
    List<Short> types = new ArrayList<Short>();
    List<Double> rhs = new ArrayList<Double>();

    /** set by solve: objective value, then each row's value, then each variable's value */
    double[] bestSolution;

    public lprec(int rows, int columns) {
        this.columns = columns;
        objective = new double[columns + 1];
        for (int i = 0; i < rows; i++) {
            addRow(new double[columns + 1], solve.LE, 0);
        }
    }

    void addRow(double[] row, short type, double value) {
        constraints.add(row.clone());
        types.add(type);
        rhs.add(value);
    }

    public int getRows() {
        return constraints.size();
    }

    /**
     * @param index 0 the objective, 1..getRows() the rows, getRows()+1..getRows()+columns the
     *              variables
     */
    public double getBestSolution(int index) {
        return bestSolution[index];
    }
}
