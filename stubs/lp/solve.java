/*
 * Stand-in for the lp_solve Java port's lp.solve, which no package registry serves: the calls the
 * algorithms make on an lp.lprec model. The solving is handed to commons-math3's SimplexSolver.
 */
package lp;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.linear.UnboundedSolutionException;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * Translates an lprec model into calls on commons-math3's SimplexSolver, with all variables
 * non-negative. set_obj_fn, set_maxim and add_constraint only fill the model, and solve builds the
 * solver's constraint set from it. Identical columns are solved as their first column alone, so
 * the others read back as zero: two identical columns whose optimal total is 4 come back as 4 and
 * 0. The solver's infeasible, unbounded and other state exceptions become the INFEASIBLE,
 * UNBOUNDED and FAILURE codes. print_duals solves a separate dual model instead of reading values
 * kept from solve.
 */
public class solve {

    /** constraint types */
    public static final short LE = 0;
    public static final short EQ = 1;
    public static final short GE = 2;

    /** solve results */
    public static final int OPTIMAL = 0;
    public static final int INFEASIBLE = 2;
    public static final int UNBOUNDED = 3;
    public static final int FAILURE = 4;

    /** values this close to zero are returned as zero */
    private static final double EPSILON = 1e-11;

    private static final int MAX_ITERATIONS = 100000;

    public void set_obj_fn(lprec lp, double[] row) {
        lp.objective = row.clone();
    }

    public void set_maxim(lprec lp) {
        lp.maximize = true;
    }

    public void add_constraint(lprec lp, double[] row, short type, double rhs) {
        lp.addRow(row, type, rhs);
    }

    /**
     * Solves the model with non-negative variables.
     *
     * @return OPTIMAL, INFEASIBLE, UNBOUNDED or FAILURE
     */
    public int solve(lprec lp) {
        lp.bestSolution = new double[1 + lp.getRows() + lp.columns];
        // SimplexSolver can take two identical columns for basic in one row and then read a wrong
        // point, so each set of identical columns is solved as its first column alone.
        List<Integer> kept = distinctColumns(lp);
        List<LinearConstraint> constraints = new ArrayList<LinearConstraint>();
        for (int i = 0; i < lp.getRows(); i++) {
            constraints.add(new LinearConstraint(select(lp.constraints.get(i), kept),
                    relationship(lp.types.get(i)), lp.rhs.get(i)));
        }
        PointValuePair optimum;
        try {
            optimum = optimize(new LinearObjectiveFunction(select(lp.objective, kept), 0),
                    constraints, lp.maximize ? GoalType.MAXIMIZE : GoalType.MINIMIZE, true);
        } catch (NoFeasibleSolutionException e) {
            return INFEASIBLE;
        } catch (UnboundedSolutionException e) {
            return UNBOUNDED;
        } catch (MathIllegalStateException e) {
            return FAILURE;
        }
        double[] x = new double[lp.columns];
        for (int k = 0; k < kept.size(); k++) {
            x[kept.get(k) - 1] = optimum.getPoint()[k];
        }
        lp.bestSolution[0] = round(optimum.getValue());
        for (int i = 0; i < lp.getRows(); i++) {
            lp.bestSolution[1 + i] = round(dot(variables(lp, lp.constraints.get(i)), x));
        }
        for (int j = 0; j < lp.columns; j++) {
            lp.bestSolution[1 + lp.getRows() + j] = round(x[j]);
        }
        return OPTIMAL;
    }

    public void print_lp(lprec lp) {
        System.out.println("Model: " + (lp.maximize ? "maximize" : "minimize") + " " + format(variables(lp, lp.objective)));
        for (int i = 0; i < lp.getRows(); i++) {
            System.out.println("R" + (i + 1) + ": " + format(variables(lp, lp.constraints.get(i)))
                    + " " + relationship(lp.types.get(i)) + " " + lp.rhs.get(i));
        }
    }

    public void print_solution(lprec lp) {
        System.out.println("Value of objective function: " + lp.getBestSolution(0));
        for (int j = 1; j <= lp.columns; j++) {
            System.out.println("C" + j + " " + lp.getBestSolution(lp.getRows() + j));
        }
    }

    /**
     * Prints each row's dual value, found by solving the dual problem: one variable per row,
     * signed so that it gives the objective's change per unit of the row's right-hand side.
     */
    public void print_duals(lprec lp) {
        double sign = lp.maximize ? 1 : -1;
        List<LinearConstraint> constraints = new ArrayList<LinearConstraint>();
        double[] objective = new double[lp.getRows()];
        for (int i = 0; i < lp.getRows(); i++) {
            objective[i] = lp.rhs.get(i);
            double[] dual = new double[lp.getRows()];
            dual[i] = sign;
            short type = lp.types.get(i);
            if (type != EQ) {
                constraints.add(new LinearConstraint(dual, type == LE ? Relationship.GEQ : Relationship.LEQ, 0));
            }
        }
        for (int j = 1; j <= lp.columns; j++) {
            double[] column = new double[lp.getRows()];
            for (int i = 0; i < lp.getRows(); i++) {
                column[i] = sign * lp.constraints.get(i)[j];
            }
            constraints.add(new LinearConstraint(column, Relationship.GEQ, sign * lp.objective[j]));
        }
        System.out.println("Dual values:");
        try {
            double[] y = optimize(new LinearObjectiveFunction(objective, 0), constraints,
                    lp.maximize ? GoalType.MINIMIZE : GoalType.MAXIMIZE, false).getPoint();
            for (int i = 0; i < y.length; i++) {
                System.out.println("R" + (i + 1) + " " + round(y[i]));
            }
        } catch (MathIllegalStateException e) {
            System.out.println("none: " + e.getMessage());
        }
    }

    public void print_scales(lprec lp) {
        System.out.println("Scaling: none, the model is solved unscaled");
    }

    private PointValuePair optimize(LinearObjectiveFunction function, List<LinearConstraint> constraints,
                                    GoalType goal, boolean nonNegative) {
        return new SimplexSolver().optimize(new MaxIter(MAX_ITERATIONS), function,
                new LinearConstraintSet(constraints), goal, new NonNegativeConstraint(nonNegative));
    }

    /** The 1-based columns that differ from every column before them. */
    private static List<Integer> distinctColumns(lprec lp) {
        List<Integer> kept = new ArrayList<Integer>();
        for (int j = 1; j <= lp.columns; j++) {
            boolean distinct = true;
            for (int k : kept) {
                distinct &= !sameColumn(lp, j, k);
            }
            if (distinct) {
                kept.add(j);
            }
        }
        return kept;
    }

    private static boolean sameColumn(lprec lp, int j, int k) {
        if (lp.objective[j] != lp.objective[k]) {
            return false;
        }
        for (double[] row : lp.constraints) {
            if (row[j] != row[k]) {
                return false;
            }
        }
        return true;
    }

    private static double[] select(double[] row, List<Integer> columns) {
        double[] ret = new double[columns.size()];
        for (int k = 0; k < ret.length; k++) {
            ret[k] = row[columns.get(k)];
        }
        return ret;
    }

    private static Relationship relationship(short type) {
        return type == LE ? Relationship.LEQ : type == EQ ? Relationship.EQ : Relationship.GEQ;
    }

    /** The variables of a 1-based row, element 0 left out. */
    private static double[] variables(lprec lp, double[] row) {
        double[] ret = new double[lp.columns];
        System.arraycopy(row, 1, ret, 0, Math.min(lp.columns, row.length - 1));
        return ret;
    }

    private static double dot(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i] * b[i];
        }
        return sum;
    }

    private static double round(double value) {
        return Math.abs(value) < EPSILON ? 0 : value;
    }

    private static String format(double[] coefficients) {
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < coefficients.length; j++) {
            sb.append(coefficients[j] >= 0 ? " +" : " ").append(coefficients[j]).append(" C").append(j + 1);
        }
        return sb.toString();
    }
}
