/*
 * Holds one equation as a constant plus an ArrayLinkedVariables of terms, and rewrites it in
 * place. The create methods build an inequality around a slack, applyStrength softens it, the
 * update methods substitute constants and other rows' definitions, and pivot makes a chosen term
 * the basic variable. Pivot choice reads only the term coefficients, and LinearSystem overrides
 * the substitution and choice methods for the goal.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One equation of the tableau. With no basic variable it reads 0 = constantValue + sum(coef * var);
 * keyed by a basic variable it reads variable = constantValue + sum(coef * var), the basic variable
 * not among the terms.
 */
public class ArrayRow {
    /**
     * Null while the row has no basic variable; isEmpty requires it to be null.
     */
    public SolverVariable variable;
    public final ArrayLinkedVariables variables;
    public float constantValue;
    public boolean isSolved;
    public final ArrayList<SolverVariable> pendingVariables = new ArrayList<>();

    public ArrayRow(Cache cache) {
        this.variables = new ArrayLinkedVariables(cache);
    }

    /** Makes the row soft: one error variable each way lets it miss at a cost of that strength. */
    public final void applyStrength(LinearSolver solver, int strength) {
        this.variables.put(solver.createErrorVariable(strength), 1.0f);
        this.variables.put(solver.createErrorVariable(strength), -1.0f);
    }

    /** Replaces the term of a constant variable by its value. */
    public void updateFromConstantVariable(LinearSolver solver, SolverVariable variable, boolean countUsage) {
        // remove gives 0 when the variable is not a term, which leaves the constant unchanged.
        this.constantValue += this.variables.remove(variable, countUsage) * variable.value;
    }

    /** Replaces the term definition.variable by the right side of definition. */
    public void updateFromRow(LinearSolver solver, ArrayRow definition, boolean countUsage) {
        // With coefficient 2 and definition x = 5 + 3y, the constant gains 10 and 6y is added,
        // merging with any y term already present.
        float coefficient = this.variables.remove(definition.variable, countUsage);
        this.constantValue += coefficient * definition.constantValue;
        ArrayLinkedVariables terms = definition.variables;
        for (int i = 0; i < terms.size(); i++) {
            this.variables.add(terms.getVariable(i), coefficient * terms.getValueAt(i), countUsage);
        }
    }

    public boolean isEmpty() {
        return this.variable == null && this.variables.size() == 0 && this.constantValue == 0.0f;
    }

    /** Solves the row for v, which becomes its basic variable; rowIndex is left to the caller. */
    public final void pivot(SolverVariable v) {
        // The coefficient must be non-zero because it divides below. A keyed row first moves its
        // old basic variable into the terms at -1, giving 0 = c + sum - old.
        float coefficient = this.variables.remove(v, true);
        if (this.variable != null) {
            this.variables.add(this.variable, -1.0f, true);
        }
        // Solves 0 = c + a*v + rest for v: 0 = 6 - 2v + w gives a factor of 0.5, so v = 3 + 0.5w.
        float factor = -1.0f / coefficient;
        this.constantValue *= factor;
        for (int slot = this.variables.head; slot != -1; slot = this.variables.next[slot]) {
            this.variables.values[slot] *= factor;
        }
        this.variable = v;
    }

    /** a >= b + margin, written as a = b + margin + slack. */
    public final void createRowGreaterThan(SolverVariable a, SolverVariable b, SolverVariable slack, int margin) {
        // Stored as 0 = -margin + a - b - slack, so margin 20 gives a - b = 20 + slack.
        this.constantValue = -margin;
        this.variables.put(a, 1.0f);
        this.variables.put(b, -1.0f);
        this.variables.put(slack, -1.0f);
    }

    /** a <= b + margin, written as a = b + margin - slack. */
    public final void createRowLowerThan(SolverVariable a, SolverVariable b, SolverVariable slack, int margin) {
        // Stored as 0 = margin - a + b - slack, so b - a = slack - margin.
        this.constantValue = margin;
        this.variables.put(a, -1.0f);
        this.variables.put(b, 1.0f);
        this.variables.put(slack, -1.0f);
    }

    /** A term with a negative coefficient, not avoided: entering it lowers the row. */
    public SolverVariable getPivotCandidate(boolean[] avoid) {
        return pickPivotExcluding(avoid, null);
    }

    /** The term with the most negative coefficient, neither avoided nor excluded, else null. */
    public final SolverVariable pickPivotExcluding(boolean[] avoid, SolverVariable exclude) {
        SolverVariable candidate = null;
        // Starting at 0 admits only negative coefficients, and on a tie the earlier term stays.
        float lowest = 0.0f;
        for (int i = 0; i < this.variables.size(); i++) {
            SolverVariable term = this.variables.getVariable(i);
            float value = this.variables.getValueAt(i);
            // avoid is indexed by variable id and may be null.
            if (term != exclude && (avoid == null || !avoid[term.id]) && value < lowest) {
                candidate = term;
                lowest = value;
            }
        }
        return candidate;
    }
}
