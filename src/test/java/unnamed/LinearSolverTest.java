/*
 * Drives LinearSolver end to end, the way a layout caller does. Widgets get anchor variables, some
 * are fixed with setVariableValue, constraints are added with a strength, optimize runs, and
 * roundedValueOf reads each edge. Strength 8 behaves as hard, and lower strengths yield to it and
 * to stronger ones. Tests that build several layouts replace the solver field between them, except
 * resetSolverLaysOutNewWidgetsLikeAFreshOne, which reuses one solver through reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LinearSolverTest {
    /**
     * JUnit builds a new test instance per method, so each test starts with its own solver.
     */
    private LinearSolver solver = new LinearSolver();

    private SolvableWidget[] edges(int count) {
        SolvableWidget[] edges = new SolvableWidget[count];
        for (int i = 0; i < count; i++) {
            edges[i] = new SolvableWidget();
        }
        return edges;
    }

    /**
     * Tests call this many times on one widget and rely on getting the same variable back each
     * time.
     */
    private SolverVariable anchor(SolvableWidget edge) {
        return this.solver.getAnchorVariable(edge);
    }

    /** Parent 0..400, a child 100 wide centred with bias: returns the child's left edge. */
    private int centredLeft(int begin, float bias, int end) {
        // A new solver on each call, so the bias cases share no constraints.
        this.solver = new LinearSolver();
        SolvableWidget[] e = edges(4);
        this.solver.setVariableValue(anchor(e[0]), 0);
        this.solver.setVariableValue(anchor(e[1]), 400);
        this.solver.addEquality(anchor(e[3]), anchor(e[2]), 100, 8);
        // The left edge lands at begin + bias * (400 - 100 - begin - end): bias 0 with margins of
        // 10 gives 10, and bias 1 gives 10 + 280 = 290.
        this.solver.addCenteringConstraint(anchor(e[2]), anchor(e[0]), begin, bias, anchor(e[1]), anchor(e[3]), end, 8);
        this.solver.optimize();
        return LinearSolver.roundedValueOf(e[2]);
    }

    @Test
    public void laysOutChildCentredBetweenFixedParentEdges() {
        SolvableWidget[] e = edges(4);
        this.solver.setVariableValue(anchor(e[0]), 0);
        this.solver.setVariableValue(anchor(e[1]), 400);
        this.solver.addEquality(anchor(e[3]), anchor(e[2]), 100, 8);
        this.solver.addCenteringConstraint(anchor(e[2]), anchor(e[0]), 0, 0.5f, anchor(e[1]), anchor(e[3]), 0, 8);
        this.solver.optimize();
        // (400 - 100) / 2 = 150 on the left, and the right edge is 100 further, at 250.
        assertEquals(150, LinearSolver.roundedValueOf(e[2]));
        assertEquals(250, LinearSolver.roundedValueOf(e[3]));
    }

    @Test
    public void centringFollowsBiasAndMargins() {
        assertEquals(10, centredLeft(10, 0.0f, 10));
        assertEquals(290, centredLeft(10, 1.0f, 10));
        // 70 free on the left and 210 on the right: a quarter of the free room.
        assertEquals(80, centredLeft(10, 0.25f, 10));

        this.solver = new LinearSolver();
        SolvableWidget[] e = edges(3);
        this.solver.setVariableValue(anchor(e[0]), 100);
        this.solver.setVariableValue(anchor(e[2]), 300);
        // With e[1] in both middle places, this centres e[1] itself between the fixed 100 and 300:
        // (100 + 300) / 2 = 200.
        this.solver.addCenteringConstraint(anchor(e[0]), anchor(e[1]), 0, 0.5f, anchor(e[1]), anchor(e[2]), 0, 8);
        this.solver.optimize();
        assertEquals(200, LinearSolver.roundedValueOf(e[1]));
    }

    @Test
    public void softConstraintsGiveWayToHardAndStrongerOnes() {
        SolvableWidget[] e = edges(2);
        this.solver.setVariableValue(anchor(e[0]), 0);
        this.solver.addGreaterThan(anchor(e[1]), anchor(e[0]), 50, 8);
        // The hard bound keeps e[1] at 50 or more, so the soft wish for 20 settles at 50, the
        // nearest allowed value.
        this.solver.addEquality(anchor(e[1]), anchor(e[0]), 20, 2);
        this.solver.optimize();
        assertEquals(50, LinearSolver.roundedValueOf(e[1]));

        // The stronger one wins whichever comes first.
        for (int strongFirst = 0; strongFirst < 2; strongFirst++) {
            this.solver = new LinearSolver();
            e = edges(2);
            this.solver.setVariableValue(anchor(e[0]), 0);
            // Both orders add margin 100 at strength 3 and margin 20 at strength 2; only the order
            // is swapped.
            int[] margins = strongFirst == 1 ? new int[] {100, 20} : new int[] {20, 100};
            int[] strengths = strongFirst == 1 ? new int[] {3, 2} : new int[] {2, 3};
            for (int i = 0; i < 2; i++) {
                this.solver.addEquality(anchor(e[1]), anchor(e[0]), margins[i], strengths[i]);
            }
            this.solver.optimize();
            assertEquals(100, LinearSolver.roundedValueOf(e[1]));
        }

        this.solver = new LinearSolver();
        e = edges(2);
        this.solver.setVariableValue(anchor(e[0]), 0);
        this.solver.addLowerThan(anchor(e[1]), anchor(e[0]), 90, 8);
        // The soft bound at strength 3 misses by 30, since the hard one caps e[1] at 90.
        this.solver.addGreaterThan(anchor(e[1]), anchor(e[0]), 120, 3);
        this.solver.optimize();
        assertEquals(90, LinearSolver.roundedValueOf(e[1]));
    }

    @Test
    public void resetSolverLaysOutNewWidgetsLikeAFreshOne() {
        // Width 400 centres the 100-wide child at 150. After that, the same solver, once reset,
        // must give at width 300 what a new solver gives.
        int[] reused = softLayout(400);
        assertEquals(150, reused[0]);
        reused = softLayout(300);
        this.solver = new LinearSolver();
        int[] fresh = softLayout(300);
        // (300 - 100) / 2 = 100: centring at strength 5 beats the left margin of 20 at strength 2.
        assertEquals(100, fresh[0]);
        assertEquals(fresh[0], reused[0]);
        assertEquals(fresh[1], reused[1]);
    }

    /** Resets the solver, then centres a child at strength 5 against a left margin at strength 2. */
    private int[] softLayout(int width) {
        // The first call resets a solver that has not been used yet, which must also work.
        this.solver.reset();
        SolvableWidget[] e = edges(4);
        this.solver.setVariableValue(anchor(e[0]), 0);
        this.solver.setVariableValue(anchor(e[1]), width);
        this.solver.addEquality(anchor(e[3]), anchor(e[2]), 100, 8);
        this.solver.addEquality(anchor(e[2]), anchor(e[0]), 20, 2);
        this.solver.addCenteringConstraint(anchor(e[2]), anchor(e[0]), 0, 0.5f, anchor(e[1]), anchor(e[3]), 0, 5);
        this.solver.optimize();
        return new int[] {LinearSolver.roundedValueOf(e[2]), LinearSolver.roundedValueOf(e[3])};
    }

    @Test
    public void getAnchorVariableTakesOnlyWidgets() {
        // Anything but a SolvableWidget, null included, gets no variable.
        assertNull(this.solver.getAnchorVariable(null));
        assertNull(this.solver.getAnchorVariable("not a widget"));
    }

    @Test
    public void roundedValueOfRoundsHalfUpAndNegativesTowardZero() {
        SolvableWidget[] e = edges(9);
        this.solver.setVariableValue(anchor(e[0]), 0);
        this.solver.setVariableValue(anchor(e[1]), 5);
        this.solver.setVariableValue(anchor(e[2]), -5);
        // Halfway between 0 and 5, then zero-width children at 0.48 of 0..5 and 0.52 of 0..-5.
        this.solver.addCenteringConstraint(anchor(e[0]), anchor(e[3]), 0, 0.5f, anchor(e[3]), anchor(e[1]), 0, 8);
        this.solver.addEquality(anchor(e[5]), anchor(e[4]), 0, 8);
        this.solver.addCenteringConstraint(anchor(e[4]), anchor(e[0]), 0, 0.48f, anchor(e[1]), anchor(e[5]), 0, 8);
        this.solver.addEquality(anchor(e[7]), anchor(e[6]), 0, 8);
        this.solver.addCenteringConstraint(anchor(e[6]), anchor(e[0]), 0, 0.52f, anchor(e[2]), anchor(e[7]), 0, 8);
        this.solver.optimize();
        // 2.5 rounds up to 3 and 2.4 down to 2, while -2.6 gives -2, not -3.
        assertEquals(3, LinearSolver.roundedValueOf(e[3]));
        assertEquals(2, LinearSolver.roundedValueOf(e[4]));
        assertEquals(-2, LinearSolver.roundedValueOf(e[6]));
        // anchor was never called for e[8], so it has no variable and reads as 0.
        assertEquals(0, LinearSolver.roundedValueOf(e[8]));
    }

    @Test
    public void negativeMarginPlacesBefore() {
        SolvableWidget[] e = edges(3);
        this.solver.addEquality(anchor(e[1]), anchor(e[0]), -5, 8);
        this.solver.addEquality(anchor(e[2]), anchor(e[1]), -5, 8);
        // e[0] is fixed only after both rows exist, so fixing a variable must reach rows that are
        // already stored.
        this.solver.setVariableValue(anchor(e[0]), 100);
        this.solver.optimize();
        // Each margin of -5 places the next edge 5 earlier: 100, 95, 90.
        assertEquals(95, LinearSolver.roundedValueOf(e[1]));
        assertEquals(90, LinearSolver.roundedValueOf(e[2]));
    }

    @Test
    public void laysOutARowOfMoreThanFortyVariables() {
        // 21 children, each 10 wide and at least 5 after the one before: 43 anchors, 21 slacks.
        SolvableWidget[] e = edges(43);
        this.solver.setVariableValue(anchor(e[0]), 0);
        for (int i = 1; i < e.length; i += 2) {
            this.solver.addGreaterThan(anchor(e[i]), anchor(e[i - 1]), 5, 8);
            this.solver.addEquality(anchor(e[i + 1]), anchor(e[i]), 10, 8);
        }
        this.solver.optimize();
        // Child k starts at 5 + 15k and ends 10 later, so child 20, at e[41], starts at 305 and
        // ends at 315.
        assertEquals(5, LinearSolver.roundedValueOf(e[1]));
        assertEquals(305, LinearSolver.roundedValueOf(e[41]));
        assertEquals(315, LinearSolver.roundedValueOf(e[42]));

        // A solver built before another one doubled the shared limit still grows its own array.
        LinearSolver older = new LinearSolver();
        LinearSolver other = new LinearSolver();
        try {
            // Each solver creates 1001 variables, other first; the test passes when older grows
            // its array without throwing.
            for (int i = 0; i <= 1000; i++) {
                other.createVariable(4);
            }
            for (int i = 0; i <= 1000; i++) {
                older.createVariable(4);
            }
        } finally {
            // maxPooledVariables is static, so it is put back to 1000 for later tests, even when
            // creation throws.
            LinearSolver.maxPooledVariables = 1000;
        }
    }

    @Test
    public void conflictingHardConstraintLeavesEarlierOnesInForce() {
        SolvableWidget[] e = edges(3);
        this.solver.setVariableValue(anchor(e[0]), 0);
        this.solver.addGreaterThan(anchor(e[1]), anchor(e[0]), 50, 8);
        // This contradicts the hard bound of 50 or more added before it. The earlier bound holds,
        // and the later equality still applies.
        this.solver.addLowerThan(anchor(e[1]), anchor(e[0]), 30, 8);
        this.solver.addEquality(anchor(e[2]), anchor(e[1]), 10, 8);
        this.solver.optimize();
        assertEquals(50, LinearSolver.roundedValueOf(e[1]));
        assertEquals(60, LinearSolver.roundedValueOf(e[2]));
    }
}
