/*
 * Every variable comes from a fresh widget, and all constraints go in before the single optimize
 * call. The printed values are then read back through the widgets.
 */
package unnamed;

/**
 * Lays out a parent with fixed edges and two children on one LinearSolver and prints every edge
 * that the solver computed.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        LinearSolver solver = new LinearSolver();
        String[] names = {"parent.left", "parent.right", "first.left", "first.right", "second.left", "second.right"};
        SolvableWidget[] edges = new SolvableWidget[names.length];
        SolverVariable[] v = new SolverVariable[names.length];
        for (int i = 0; i < edges.length; i++) {
            edges[i] = new SolvableWidget();
            v[i] = solver.getAnchorVariable(edges[i]);
        }
        solver.setVariableValue(v[0], 0);
        solver.setVariableValue(v[1], 400);
        // The first child is 100 wide and centred in the parent.
        solver.addEquality(v[3], v[2], 100, 8);
        // Bias 0.5 splits the 300 units left over evenly, so first spans 150 to 250.
        solver.addCenteringConstraint(v[2], v[0], 0, 0.5f, v[1], v[3], 0, 8);
        // The second child is 80 wide and starts at least 20 after the first one ends.
        solver.addEquality(v[5], v[4], 80, 8);
        // second.left ends up at 250 + 20 = 270 or later.
        solver.addGreaterThan(v[4], v[3], 20, 8);
        solver.optimize();
        for (int i = 0; i < edges.length; i++) {
            System.out.println(names[i] + " = " + LinearSolver.roundedValueOf(edges[i]));
        }
    }
}
