/*
 * Carries one unknown's id, tableau position and goal weights, and spreads any change in its
 * status to every stored row of a LinearSolver. setValue turns the variable into a constant
 * wherever it appears, and addRowReference substitutes its new definition everywhere else. Both
 * walk solver.rows up to rowCount, skip null entries, and finish with solver.system.
 */
package unnamed;

import java.util.Arrays;

/**
 * One unknown of the tableau. type 1 is an unrestricted anchor; every other type (3 slack and
 * artificial, 4 error) is restricted to values of 0 or more. strengths holds the variable's
 * coefficient in the goal at each of the 9 strength levels; goalStrengths is the vector an error
 * variable brings into the goal.
 */
public final class SolverVariable {
    public int id = -1;
    public int rowIndex = -1;
    public int type;
    public float value;
    public boolean isConstant;
    /**
     * Counts the row terms that hold this variable; ArrayLinkedVariables moves it when countUsage
     * is set.
     */
    public int usageCount;
    public int strength;
    public final float[] strengths = new float[9];
    public final float[] goalStrengths = new float[9];

    public SolverVariable(int type) {
        this.type = type;
    }

    /**
     * Clears everything except type.
     */
    public final void reset() {
        this.id = -1;
        this.rowIndex = -1;
        this.value = 0.0f;
        this.isConstant = false;
        this.usageCount = 0;
        this.strength = 0;
        Arrays.fill(this.strengths, 0.0f);
        Arrays.fill(this.goalStrengths, 0.0f);
    }

    /**
     * Fixes the variable at value: it becomes a constant, no longer basic, and every stored row and
     * the goal take its value in place of the term.
     */
    public final void setValue(LinearSolver solver, float value) {
        this.value = value;
        this.isConstant = true;
        for (int i = 0; i < solver.rowCount; i++) {
            ArrayRow row = solver.rows[i];
            // Rows that lack the term are skipped, since get returns 0 for them.
            if (row != null && row.variables.get(this) != 0.0f) {
                row.updateFromConstantVariable(solver, this, true);
            }
        }
        solver.system.updateFromConstantVariable(solver, this, true);
        this.rowIndex = -1;
    }

    /**
     * Called once definition has become this variable's row: the variable leaves the terms of every
     * other stored row and the goal, each taking the definition's right side in its place.
     */
    public final void addRowReference(LinearSolver solver, ArrayRow definition) {
        for (int i = 0; i < solver.rowCount; i++) {
            ArrayRow row = solver.rows[i];
            // definition is skipped because it is already this variable's row and does not list
            // the variable as a term.
            if (row != null && row != definition && row.variables.get(this) != 0.0f) {
                row.updateFromRow(solver, definition, true);
            }
        }
        solver.system.updateFromRow(solver, definition, true);
    }
}
