/*
 * ensureSolverVariable creates a type-1 variable only when none is set, so repeated calls keep the
 * same one.
 */
package unnamed;

/**
 * One edge of a widget that a caller lays out: LinearSolver.getAnchorVariable gives it a solver
 * variable, and LinearSolver.roundedValueOf reads its position after optimize().
 */
public class SolvableWidget {
    public SolverVariable solverVariable;

    public final void ensureSolverVariable() {
        if (this.solverVariable == null) {
            this.solverVariable = new SolverVariable(1);
        }
    }
}
