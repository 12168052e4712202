/*
 * Runs each solver on small games whose equilibria can be worked by hand and checks the
 * strategies, the payoffs and the logged text. Before each test the algorithms' shared static log
 * is pointed at a StringBuilder, so a test can search everything the solver wrote. The solve
 * helper fills the matrix, then U, then V, and calls solve(false). In getResult, column 0 holds
 * the row player's weight on each row and column 1 holds the column player's weight on each
 * column.
 */
package Main.algorithms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Main.data.InputDataSlot;
import Main.parser.EquationsManager;
import Main.util.Log;

import org.junit.Before;
import org.junit.Test;

/** The algorithms on small games with known answers, through the lp stand-in. */
public class AlgorithmsTest {

    /** Only a pure equilibrium: row 0, column 1, paid 3 and 4. */
    static final double[][] PURE_U = {{2, 3}, {1, 0}};
    /** Only a mixed equilibrium: x = (.25,.75), y = (.4,.6), paid 2.6 and 2.5. */
    static final double[][] MIXED_U = {{5, 1}, {2, 3}};
    /**
     * One V serves both U games: with PURE_U it gives the pure answer, and with MIXED_U it gives a
     * best-reply cycle that has no pure equilibrium.
     */
    static final double[][] V = {{1, 4}, {3, 2}};

    /**
     * JUnit 4 makes a new instance for each test, so each test's log starts empty and holds only
     * that test's output.
     */
    StringBuilder log = new StringBuilder();

    @Before
    public void setUp() {
        AbstractAlgorithm.setLog(new Log() {
            public void log(String text) { log.append(text); }
            public void logn(String text) { log.append(text).append('\n'); }
            public void logn() { log.append('\n'); }
        });
    }

    <T extends AbstractAlgorithm> T solve(T algorithm, double[][] u, double[][] v) {
        algorithm.setMatrix(new double[u.length][3]);
        algorithm.setMatrixU(u);
        algorithm.setMatrixV(v);
        algorithm.solve(false);
        return algorithm;
    }

    /**
     * Compares only the rows that expected has, each within 1e-9, so extra result rows go
     * unchecked.
     */
    void assertResult(double[][] expected, AbstractAlgorithm algorithm) {
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], algorithm.getResult()[i], 1e-9);
        }
    }

    @Test
    public void dsaFindsThePureEquilibrium() {
        DSAAlgorithm dsa = solve(new DSAAlgorithm(), PURE_U, V);
        assertTrue(dsa.isSolved());
        assertResult(new double[][] {{1, 0}, {0, 1}}, dsa);
        assertEquals(3, dsa.U, 0);
        assertEquals(4, dsa.V, 0);

        // the same game with every payoff below -1
        dsa = solve(new DSAAlgorithm(), new double[][] {{-8, -7}, {-9, -10}}, new double[][] {{-9, -6}, {-7, -8}});
        // Each payoff here is the first game's minus 10, so every best reply and the equilibrium
        // are unchanged.
        assertTrue(dsa.isSolved());
        assertResult(new double[][] {{1, 0}, {0, 1}}, dsa);
    }

    @Test
    public void ifaFindsTheMixedEquilibrium() {
        // y makes U's rows pay alike: 5y+(1-y) = 2y+3(1-y) gives y = 0.4 and U = 2.6. x makes V's
        // columns pay alike: x+3(1-x) = 4x+2(1-x) gives x = 0.25 and V = 2.5.
        IFAlgorithm ifa = solve(new IFAlgorithm(), MIXED_U, V);
        assertTrue(ifa.isSolved());
        assertResult(new double[][] {{0.25, 0.4}, {0.75, 0.6}}, ifa);
        assertEquals(2.6, ifa.U, 1e-9);
        assertEquals(2.5, ifa.V, 1e-9);
    }

    @Test
    public void maxMinKeepsItsSolutionWhenTheTestHolds() {
        MaxMinAlgorithm maxMin = new MaxMinAlgorithm();
        maxMin.setMatrix(new double[2][3]);
        maxMin.setMatrixU(MIXED_U);
        maxMin.setMatrixV(V);
        maxMin.solve(false, false);
        assertTrue(maxMin.isSolved());
        assertEquals(2.6, maxMin.U, 1e-9);
        assertEquals(2.5, maxMin.V, 1e-9);
        assertEquals(0.4, maxMin.getResult()[0][1], 1e-9);
        // x guarantees V's columns 2.5 each
        assertEquals(0.25, maxMin.getResult()[0][0], 1e-9);
        // Passing the log as the assertion message shows the full output if the text is absent.
        assertTrue(log.toString(), log.toString().contains("TESTING CONDITIONS ARE TRUE"));
    }

    @Test
    public void failedSolves() {
        // In MIXED_U the row player switches rows when the column changes and V's column player
        // switches columns when the row changes, so no cell is a pure equilibrium.
        assertFalse(solve(new DSAAlgorithm(), MIXED_U, V).isSolved());
        assertTrue(log.toString().contains("--DSA ALGORITHM FAILED"));
        // the rows of U can't pay the same: the lp is infeasible
        assertFalse(solve(new IFAlgorithm(), new double[][] {{1, 1}, {0, 0}}, V).isSolved());
        // the indifference point has negative weights
        assertFalse(solve(new IFAlgorithm(), new double[][] {{5, 1, 0}, {2, 3, 0}, {0, 0, -1}},
                new double[][] {{1, 4, 0}, {3, 2, 0}, {0, 0, -1}}).isSolved());
    }

    @Test
    public void seaRemovesAStrategyWithNoWeight() {
        // Once row 2 is removed, y solves y+4(1-y) = 3y, so y = 2/3 and U = 2, and x solves 5x =
        // 4x+3(1-x), so x = 0.75 and V = 3.75. Row 2 and column 2 get weight 0.
        SEAlgorithm sea = solve(new SEAlgorithm(), new double[][] {{1, 4, 4}, {3, 0, 0}, {1, 4, 2}},
                new double[][] {{5, 4, 0}, {0, 3, 5}, {2, 0, 1}});
        assertTrue(sea.isSolved());
        assertTrue(log.toString().contains("Indexes of not removed rows: \n 0 1\n"));
        assertResult(new double[][] {{0.75, 2 / 3.0}, {0.25, 1 / 3.0}, {0, 0}}, sea);
        assertEquals(2, sea.U, 1e-9);
        assertEquals(3.75, sea.V, 1e-9);
    }

    @Test
    public void qseaTakesThePureStrategyFirst() {
        // The pure equilibrium is reported as pure; for MIXED_U, QSEA gives the same mixed
        // strategies as IFA.
        QSEAlgorithm qsea = solve(new QSEAlgorithm(), PURE_U, V);
        assertTrue(qsea.isPureStrategy());
        assertResult(new double[][] {{1, 0}, {0, 1}}, qsea);
        assertEquals(4, qsea.V, 0);

        qsea = solve(new QSEAlgorithm(), MIXED_U, V);
        assertFalse(qsea.isPureStrategy());
        assertResult(new double[][] {{0.25, 0.4}, {0.75, 0.6}}, qsea);
    }

    @Test
    public void simpleSolverBestRepliesAndIndifference() {
        // solve: the row with the largest sum of U, the column with the largest sum of V
        SimpleSolver solver = solve(new SimpleSolver(), MIXED_U, V);
        assertTrue(solver.isSolved());
        // The row sums of U are 6 and 5, so row 0 is chosen. V's column sums are 4 and 6, so
        // column 1 is chosen. The payoffs are those sums, 6 and 6, not the cell U[0][1].
        assertResult(new double[][] {{1, 0}, {0, 1}}, solver);
        assertEquals(6, solver.U, 1e-9);
        assertEquals(6, solver.V, 1e-9);

        // solveTMP: x makes the columns of U pay alike, y the rows of V
        solver.solveTMP(false);
        assertTrue(solver.isSolved());
        // For the columns of U, 5x+2(1-x) = x+3(1-x) gives x = 0.2 at 2.6. For the rows of V,
        // y+4(1-y) = 3y+2(1-y) gives y = 0.5 at 2.5.
        assertResult(new double[][] {{0.2, 0.5}, {0.8, 0.5}}, solver);
        assertEquals(2.6, solver.U, 1e-9);
        assertEquals(2.5, solver.V, 1e-9);
    }

    @Test
    public void evaluationsTellAnEquilibriumFromAMiss() {
        // Resets the shared static column names to DATA_NAMES_CONST, because the input tests
        // change them.
        InputDataSlot.DATA_NAMES = InputDataSlot.DATA_NAMES_CONST;
        // For i,j in {0,1} these give U = 5,1,2,3 and V = 1,4,3,2, row by row, which are MIXED_U
        // and V.
        EquationsManager.getInstance().parseText("5-3*i-4*j+5*i*j", EquationsManager.U_EQUATION);
        EquationsManager.getInstance().parseText("1+2*i+3*j-4*i*j", EquationsManager.V_EQUATION);
        double[][] equilibrium = {{0.25, 0.4}, {0.75, 0.6}};
        // x = (1,0) and y = (1,0) is cell (0,0), where the column player would move to column 1
        // for 4 instead of 1.
        double[][] miss = {{1, 1}, {0, 0}};
        assertTrue(evaluate(new Evaluation(), equilibrium));
        assertFalse(evaluate(new Evaluation(), miss));
        assertTrue(evaluate(new Evaluation2(), equilibrium));
        assertFalse(evaluate(new Evaluation2(), miss));
    }

    boolean evaluate(AbstractAlgorithm evaluation, double[][] xy) {
        // An IFAlgorithm with a 2x3 matrix is not solved; its result is set to xy directly, so the
        // evaluation checks the given strategies.
        AbstractAlgorithm checked = new IFAlgorithm();
        checked.setMatrix(new double[2][3]);
        checked.result = xy;
        evaluation.setMatrix(checked.getMatrix());
        // Both evaluation classes get the same setters, but through no shared type here, so each
        // one is cast separately.
        if (evaluation instanceof Evaluation) {
            ((Evaluation) evaluation).setMatrixXY(xy);
            ((Evaluation) evaluation).setAlgorithm(checked);
        } else {
            ((Evaluation2) evaluation).setMatrixXY(xy);
            ((Evaluation2) evaluation).setAlgorithm(checked);
        }
        evaluation.solve();
        return evaluation.isSolved();
    }
}
