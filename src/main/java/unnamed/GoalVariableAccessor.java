/*
 * system is fixed at construction, while variable is a public field that is set and read from
 * outside.
 */
package unnamed;

/** Points at the goal variable that LinearSolver is adding to its goal. */
public final class GoalVariableAccessor {
    public final LinearSystem system;
    public SolverVariable variable;

    public GoalVariableAccessor(LinearSystem system) {
        this.system = system;
    }
}
