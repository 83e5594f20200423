/*
 * Tracks the goal as a list of goal variables rather than as row terms, each variable holding its
 * own nine-level weight vector in strengths. addToGoal and the substitution in updateFromRow add
 * weight and include the variable. A variable that becomes basic or constant is excluded, and its
 * vector is zeroed. getPivotCandidate compares weights level by level from 8 down, so any weight
 * at a higher level outranks every lower one. goalVariables must already hold an array of non-zero
 * length, because include reads it and grows it by doubling.
 */
package unnamed;

import java.util.Arrays;

/**
 * The goal that LinearSolver minimizes. Its terms are the goal variables, each weighted by its
 * strengths vector; levels compare highest index first.
 */
public final class LinearSystem extends ArrayRow {
    /**
     * Only the first variableCount entries are live, and exclude reorders them.
     */
    public SolverVariable[] goalVariables;
    public SolverVariable[] sortBuffer;
    public int variableCount;
    public GoalVariableAccessor accessor;

    public LinearSystem(Cache cache) {
        super(cache);
    }

    @Override
    public final boolean isEmpty() {
        return this.variableCount == 0;
    }

    /** Adds the variable's goalStrengths to its weight in the goal. */
    public final void addToGoal(SolverVariable variable) {
        for (int level = 0; level < 9; level++) {
            // Adds rather than sets: two calls with goalStrengths {0, 1} leave strengths at {0,
            // 2}.
            variable.strengths[level] += variable.goalStrengths[level];
        }
        include(variable);
    }

    /**
     * A goal variable that became basic leaves the goal, its weight passed on to each term of its
     * row times the term's coefficient.
     */
    @Override
    public final void updateFromRow(LinearSolver solver, ArrayRow definition, boolean countUsage) {
        SolverVariable basic = definition.variable;
        // A basic variable that is not a goal variable leaves the goal unchanged.
        if (!exclude(basic)) {
            return;
        }
        ArrayLinkedVariables terms = definition.variables;
        for (int i = 0; i < terms.size(); i++) {
            SolverVariable term = terms.getVariable(i);
            float coefficient = terms.getValueAt(i);
            for (int level = 0; level < 9; level++) {
                // Weight flows through the row: basic = c + 2y with weight 3 at level 2 adds 6 to
                // y at level 2.
                term.strengths[level] += coefficient * basic.strengths[level];
            }
            include(term);
        }
        Arrays.fill(basic.strengths, 0.0f);
    }

    /** A variable that became constant leaves the goal. */
    @Override
    public final void updateFromConstantVariable(LinearSolver solver, SolverVariable variable, boolean countUsage) {
        if (exclude(variable)) {
            Arrays.fill(variable.strengths, 0.0f);
        }
    }

    /**
     * The goal variable, not avoided, whose weight is negative at its highest non-zero level: the
     * highest such level first, then the most negative. Null when none lowers the goal.
     */
    @Override
    public final SolverVariable getPivotCandidate(boolean[] avoid) {
        SolverVariable candidate = null;
        int candidateLevel = -1;
        float lowest = 0.0f;
        for (int i = 0; i < this.variableCount; i++) {
            SolverVariable variable = this.goalVariables[i];
            // avoid must be non-null and must cover every goal variable's id.
            if (avoid[variable.id]) {
                continue;
            }
            for (int level = 8; level >= 0; level--) {
                float weight = variable.strengths[level];
                if (Math.abs(weight) < ArrayLinkedVariables.EPSILON) {
                    continue;
                }
                // A higher level beats any lower one, and at the same level the more negative
                // weight wins, so -1 at level 4 beats -9 at level 3.
                if (weight < 0.0f && (level > candidateLevel || level == candidateLevel && weight < lowest)) {
                    candidate = variable;
                    candidateLevel = level;
                    lowest = weight;
                }
                // Only the highest level whose weight reaches EPSILON decides, so +0.5 at level 8
                // hides -10 at level 2.
                break;
            }
        }
        return candidate;
    }

    private void include(SolverVariable variable) {
        for (int i = 0; i < this.variableCount; i++) {
            if (this.goalVariables[i] == variable) {
                return;
            }
        }
        if (this.variableCount == this.goalVariables.length) {
            this.goalVariables = Arrays.copyOf(this.goalVariables, this.variableCount * 2);
        }
        this.goalVariables[this.variableCount++] = variable;
    }

    private boolean exclude(SolverVariable variable) {
        for (int i = 0; i < this.variableCount; i++) {
            if (this.goalVariables[i] == variable) {
                // The last entry fills the gap, so the search is the only linear cost.
                this.goalVariables[i] = this.goalVariables[--this.variableCount];
                return true;
            }
        }
        return false;
    }
}
