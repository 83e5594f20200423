/*
 * Maintains a sparse linear system of ArrayRow constraints over pooled SolverVariable objects and
 * solves it by simplex-style pivoting. The add methods fill a row taken from the row pool and pass
 * it to addConstraint. That method substitutes basic and constant variables, keeps the constant
 * non-negative, picks a basic variable and stores the row through addRow. optimize later either
 * copies row constants into variables or runs minimize, which pivots infeasible rows and then
 * drives the goal system through enforceFeasibility. Rows, the id table in cache.variables and
 * usedVariables share one capacity that growCapacity doubles, and reset returns variables to the
 * pool and restarts id numbering.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class LinearSolver {
    public static boolean logEnabled;
    /**
     * Starting length of allVariables for each new solver; it is static and shared, and it is
     * raised whenever any solver outgrows its own array.
     */
    public static int maxPooledVariables = 1000;
    /**
     * Common length of rows, cache.variables and usedVariables; columnCapacity and rowCapacity
     * equal it after each growCapacity.
     */
    public int arrayCapacity;
    /**
     * Every variable handed out by createVariable since the last reset, in order, so that reset
     * can return them to the variable pool.
     */
    public SolverVariable[] allVariables;
    public int allocatedVariables;
    /**
     * Scratch row that addConstraint fills with a copy of a row's terms before calling
     * enforceFeasibility on it.
     */
    public ArrayRow auxRow;
    public final Cache cache;
    public int columnCapacity;
    /**
     * Highest id given out so far; new ids are lastVariableId + 1, so ids start at 1 and slot 0 of
     * cache.variables is never assigned here.
     */
    public int lastVariableId;
    /**
     * Set when addConstraint reduces a row to a solved one; the next addRow removes solved rows
     * and clears the flag.
     */
    public boolean needsCleanup;
    /**
     * When true, optimize skips minimize if every stored row is already solved.
     */
    public boolean optimizeSolvedRows;
    public ArrayRow[] rows;
    public int rowCapacity;
    public int rowCount;
    public final LinearSystem system;
    /**
     * Per-id marks that enforceFeasibility uses so the same variable is not chosen as a pivot
     * twice.
     */
    public boolean[] usedVariables;
    /**
     * Stays one above lastVariableId: they start at 1 and 0, and every id assignment raises both.
     * It is checked against columnCapacity before each new id.
     */
    public int variableCount;

    /**
     * Starts with capacity 32 for rows, ids and marks, then builds the cache with row and variable
     * pools, the goal system sharing that cache, and the scratch row.
     */
    public LinearSolver() {
        this.columnCapacity = 32;
        this.arrayCapacity = 32;
        this.rows = null;
        this.usedVariables = new boolean[32];
        this.variableCount = 1;
        this.rowCount = 0;
        this.rowCapacity = 32;
        this.allVariables = new SolverVariable[maxPooledVariables];
        this.allocatedVariables = 0;
        this.needsCleanup = false;
        this.lastVariableId = 0;
        this.rows = new ArrayRow[this.arrayCapacity];
        // rowCount is still 0 at this point, so no rows are released.
        this.clearRows();
        Cache cache = new Cache();
        cache.rowPool = new ObjectPool(15);
        cache.variablePool = new ObjectPool(15);
        cache.variables = new SolverVariable[32];
        this.cache = cache;
        LinearSystem linearSystem = new LinearSystem(cache);
        linearSystem.goalVariables = new SolverVariable[128];
        linearSystem.sortBuffer = new SolverVariable[128];
        linearSystem.variableCount = 0;
        linearSystem.accessor = new GoalVariableAccessor(linearSystem);
        this.system = linearSystem;
        this.auxRow = new ArrayRow(cache);
    }

    /**
     * Rounds the solved value by adding 0.5 and truncating toward zero: 2.5 gives 3 and 2.4 gives
     * 2, while -2.7 becomes -2.2 and then -2. A widget without a variable yields 0, and anything
     * that is not a SolvableWidget fails the cast.
     */
    public static int roundedValueOf(Object widget) {
        SolvableWidget solvableWidget = (SolvableWidget) widget;
        SolverVariable solverVariable = solvableWidget.solverVariable;
        return solverVariable != null ? (int) (solverVariable.value + 0.5f) : 0;
    }

    /**
     * Pops the most recently released variable from the variable pool and resets it, or builds a
     * new one, then sets the type and records it in allVariables. No id is assigned here; the
     * callers below take the next id and register the variable in cache.variables.
     */
    public final SolverVariable createVariable(int type) {
        ObjectPool pool = this.cache.variablePool;
        int size = pool.size;
        Object acquire = null;
        if (size > 0) {
            size--;
            Object[] items = pool.items;
            acquire = items[size];
            items[size] = null;
            pool.size = size;
        }
        SolverVariable solverVariable = (SolverVariable) acquire;
        if (solverVariable == null) {
            solverVariable = new SolverVariable(type);
            solverVariable.type = type;
        } else {
            solverVariable.reset();
            solverVariable.type = type;
        }
        // maxPooledVariables is static, so doubling it (1000 to 2000) also changes the starting
        // size for every solver built afterwards. Growth is checked against this solver's own
        // array, which may be smaller than the shared limit.
        if (this.allocatedVariables >= this.allVariables.length) {
            maxPooledVariables *= 2;
            this.allVariables = Arrays.copyOf(this.allVariables, maxPooledVariables);
        }
        this.allVariables[this.allocatedVariables++] = solverVariable;
        return solverVariable;
    }

    /**
     * Builds one row that ties a begin side (beginVariable, beginTarget, margin begin) to an end
     * side (endVariable, endTarget, margin end), with bias choosing their weights. A bias of 0 or
     * below keeps only the begin side, and a bias of 1 or above keeps only the end side.
     */
    public final void addCenteringConstraint(SolverVariable beginVariable, SolverVariable beginTarget, int begin, float bias, SolverVariable endTarget, SolverVariable endVariable, int end, int strength) {
        ArrayRow acquireRow = this.acquireRow();
        // With the same target on both sides the row is beginVariable + endVariable - 2*beginTarget,
        // which places the target halfway between the two variables.
        if (beginTarget == endTarget) {
            acquireRow.variables.put(beginVariable, 1.0f);
            acquireRow.variables.put(endVariable, 1.0f);
            acquireRow.variables.put(beginTarget, -2.0f);
        } else if (bias == 0.5f) {
            acquireRow.variables.put(beginVariable, 1.0f);
            acquireRow.variables.put(beginTarget, -1.0f);
            acquireRow.variables.put(endTarget, -1.0f);
            acquireRow.variables.put(endVariable, 1.0f);
            if (begin > 0 || end > 0) {
                acquireRow.constantValue = (-begin) + end;
            }
        } else if (bias <= 0.0f) {
            acquireRow.variables.put(beginVariable, -1.0f);
            acquireRow.variables.put(beginTarget, 1.0f);
            acquireRow.constantValue = begin;
        } else if (bias >= 1.0f) {
            acquireRow.variables.put(endVariable, -1.0f);
            acquireRow.variables.put(endTarget, 1.0f);
            acquireRow.constantValue = -end;
        } else {
            // Weights are 1 - bias and bias: bias 0.25 with begin 10 and end 20 gives coefficients
            // 0.75 and 0.25 and constant -7.5 + 5 = -2.5.
            float beginWeight = 1.0f - bias;
            acquireRow.variables.put(beginVariable, beginWeight);
            acquireRow.variables.put(beginTarget, -beginWeight);
            acquireRow.variables.put(endTarget, -bias);
            acquireRow.variables.put(endVariable, bias);
            if (begin > 0 || end > 0) {
                acquireRow.constantValue = ((-begin) * beginWeight) + (end * bias);
            }
        }
        // Strength 8 skips applyStrength, so the row gets none of the terms that call would add;
        // addEquality, addGreaterThan and addLowerThan use the same test.
        if (strength != 8) {
            acquireRow.applyStrength(this, strength);
        }
        addConstraint(acquireRow);
    }

    /**
     * Takes a pooled row and does one of three things: stores it as a new basic row, folds it into
     * the existing rows through an artificial variable, or drops it when it reduces to nothing.
     * Capacity is grown first so that a possible new row and a new artificial id both fit.
     */
    public final void addConstraint(ArrayRow acquireRow) {
        boolean added;
        if (this.rowCount + 1 >= this.rowCapacity || this.variableCount + 1 >= this.columnCapacity) {
            this.growCapacity();
        }
        if (!acquireRow.isSolved) {
            // Substitution repeats until a pass finds no term whose variable is basic in a stored
            // row or constant, because replacing one basic variable by its row can bring in
            // others.
            ArrayList<SolverVariable> pending = acquireRow.pendingVariables;
            if (this.rows.length != 0) {
                boolean done = false;
                while (!done) {
                    int currentSize = acquireRow.variables.size();
                    for (int i = 0; i < currentSize; i++) {
                        SolverVariable variable = acquireRow.variables.getVariable(i);
                        if (variable.rowIndex != -1 || variable.isConstant) {
                            pending.add(variable);
                        }
                    }
                    int size = pending.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            SolverVariable solverVariable = pending.get(i);
                            if (solverVariable.isConstant) {
                                acquireRow.updateFromConstantVariable(this, solverVariable, true);
                            } else {
                                acquireRow.updateFromRow(this, this.rows[solverVariable.rowIndex], true);
                            }
                        }
                        pending.clear();
                        continue;
                    }
                    done = true;
                }
                // A row that already has a basic variable but has lost all its terms holds a
                // solved value; needsCleanup makes the next addRow write the value out and drop
                // the row.
                if (acquireRow.variable != null && acquireRow.variables.size() == 0) {
                    acquireRow.isSolved = true;
                    this.needsCleanup = true;
                }
            }
            // An empty row contributes nothing and is not stored.
            if (acquireRow.isEmpty()) {
                return;
            }
            // Negates the constant and every coefficient, walking the linked term list from head
            // through next for at most count entries; a constant of -3 with +x becomes 3 with -x.
            if (acquireRow.constantValue < 0.0f) {
                acquireRow.constantValue *= -1.0f;
                ArrayLinkedVariables terms = acquireRow.variables;
                int slot = terms.head;
                int i = 0;
                while (true) {
                    if (slot == -1 || i >= terms.count) {
                        break;
                    }
                    terms.values[slot] *= -1.0f;
                    slot = terms.next[slot];
                    i++;
                }
            }
            // Prefer an unrestricted variable as pivot, else a restricted one with a negative coefficient
            int currentSize = acquireRow.variables.size();
            // Among type 1 variables the smaller coefficient wins. With an equal or larger
            // coefficient, a variable used in at most one row replaces one used in more. Other
            // variables are tracked under the same rule only while no type 1 variable has been
            // seen, and only with negative coefficients.
            SolverVariable candidate = null;
            SolverVariable restrictedCandidate = null;
            float candidateValue = 0.0f;
            float restrictedValue = 0.0f;
            boolean candidateInOneRow = false;
            boolean restrictedInOneRow = false;
            for (int i = 0; i < currentSize; i++) {
                float valueAt = acquireRow.variables.getValueAt(i);
                SolverVariable variable = acquireRow.variables.getVariable(i);
                if (variable.type == 1) {
                    if (candidate == null) {
                        candidateInOneRow = variable.usageCount <= 1;
                    } else if (!(candidateValue > valueAt)) {
                        if (candidateInOneRow || variable.usageCount > 1) {
                            continue;
                        }
                        candidateInOneRow = true;
                    } else {
                        candidateInOneRow = variable.usageCount <= 1;
                    }
                    candidate = variable;
                    candidateValue = valueAt;
                } else if (candidate == null && valueAt < 0.0f) {
                    if (restrictedCandidate == null) {
                        restrictedInOneRow = variable.usageCount <= 1;
                    } else if (!(restrictedValue > valueAt)) {
                        if (restrictedInOneRow || variable.usageCount > 1) {
                            continue;
                        }
                        restrictedInOneRow = true;
                    } else {
                        restrictedInOneRow = variable.usageCount <= 1;
                    }
                    restrictedCandidate = variable;
                    restrictedValue = valueAt;
                }
            }
            if (candidate == null) {
                candidate = restrictedCandidate;
            }
            boolean noPivot;
            if (candidate == null) {
                noPivot = true;
            } else {
                acquireRow.pivot(candidate);
                noPivot = false;
            }
            // Pivoting can cancel every term, which leaves a solved row.
            if (acquireRow.variables.size() == 0) {
                acquireRow.isSolved = true;
            }
            if (noPivot) {
                // No pivot found: add an artificial variable and try to eliminate it
                if (this.variableCount + 1 >= this.columnCapacity) {
                    this.growCapacity();
                }
                SolverVariable artificialVariable = createVariable(3);
                int id = this.lastVariableId + 1;
                this.lastVariableId = id;
                this.variableCount++;
                artificialVariable.id = id;
                this.cache.variables[id] = artificialVariable;
                acquireRow.variable = artificialVariable;
                int previousRowCount = this.rowCount;
                this.addRow(acquireRow);
                // The count equals previousRowCount + 1 only when addRow appended the row and
                // compacted no solved rows.
                if (this.rowCount == previousRowCount + 1) {
                    ArrayRow auxRow = this.auxRow;
                    auxRow.variable = null;
                    auxRow.variables.clear();
                    for (int i = 0; i < acquireRow.variables.size(); i++) {
                        SolverVariable variable = acquireRow.variables.getVariable(i);
                        float value = acquireRow.variables.getValueAt(i);
                        auxRow.variables.add(variable, value, true);
                    }
                    this.enforceFeasibility(this.auxRow);
                    // If pivoting left the artificial variable non-basic, the row gets another
                    // pivot when its basic variable is still the artificial one. Its basic
                    // variable then records the row unless the row is solved, and the row goes
                    // back to the pool with the count reduced by one.
                    if (artificialVariable.rowIndex == -1) {
                        if (acquireRow.variable == artificialVariable) {
                            SolverVariable replacement = acquireRow.pickPivotExcluding(null, artificialVariable);
                            if (replacement != null) {
                                acquireRow.pivot(replacement);
                            }
                        }
                        if (!acquireRow.isSolved) {
                            acquireRow.variable.addRowReference(this, acquireRow);
                        }
                        this.cache.rowPool.release(acquireRow);
                        this.rowCount--;
                    }
                    // added keeps the final addRow from storing the row a second time.
                    added = true;
                } else {
                    added = false;
                }
            } else {
                added = false;
            }
            // A row with no basic variable, or whose non-type-1 basic variable would carry a
            // negative constant, is left unstored.
            SolverVariable basic = acquireRow.variable;
            if (basic == null || (basic.type != 1 && acquireRow.constantValue < 0.0f)) {
                return;
            }
        } else {
            added = false;
        }
        if (!added) {
            this.addRow(acquireRow);
        }
    }

    /**
     * A non-basic variable takes the value directly. For a basic one, a solved or term-less row
     * just gets the new constant. Otherwise an equality row is added, signed so the constant stays
     * non-negative: value = -4 gives constant 4 with coefficient +1.
     */
    public final void setVariableValue(SolverVariable variable, int value) {
        int rowIndex = variable.rowIndex;
        if (rowIndex == -1) {
            variable.setValue(this, value);
            return;
        }
        ArrayRow arrayRow = this.rows[rowIndex];
        if (arrayRow.isSolved) {
            arrayRow.constantValue = value;
            return;
        }
        if (arrayRow.variables.size() == 0) {
            arrayRow.isSolved = true;
            arrayRow.constantValue = value;
            return;
        }
        ArrayRow acquireRow = acquireRow();
        if (value < 0) {
            acquireRow.constantValue = -value;
            acquireRow.variables.put(variable, 1.0f);
        } else {
            acquireRow.constantValue = value;
            acquireRow.variables.put(variable, -1.0f);
        }
        addConstraint(acquireRow);
    }

    /**
     * Strength 8 with a constant second variable and a non-basic first one sets the value directly
     * to the second value plus margin and adds no row.
     */
    public final void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        if (strength == 8 && b.isConstant && a.rowIndex == -1) {
            a.setValue(this, b.value + margin);
            return;
        }
        ArrayRow acquireRow = acquireRow();
        boolean flipped = false;
        // The margin is stored as its absolute value and the coefficient signs flip instead: margin
        // -5 gives constant 5 with +a - b.
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                flipped = true;
            }
            acquireRow.constantValue = margin;
        }
        if (!flipped) {
            acquireRow.variables.put(a, -1.0f);
            acquireRow.variables.put(b, 1.0f);
        } else {
            acquireRow.variables.put(a, 1.0f);
            acquireRow.variables.put(b, -1.0f);
        }
        if (strength != 8) {
            acquireRow.applyStrength(this, strength);
        }
        addConstraint(acquireRow);
    }

    /**
     * Builds the row through createRowGreaterThan with a fresh slack of strength 0. Unless
     * strength is 8, it adds an error variable whose coefficient is the slack coefficient negated
     * and truncated to int, so 1.0 gives -1 and 0.5 gives 0.
     */
    public final void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow acquireRow = acquireRow();
        SolverVariable slack = createSlackVariable();
        slack.strength = 0;
        acquireRow.createRowGreaterThan(a, b, slack, margin);
        if (strength != 8) {
            int errorCoefficient = (int) (acquireRow.variables.get(slack) * -1.0f);
            SolverVariable error = createErrorVariable(strength);
            acquireRow.variables.put(error, errorCoefficient);
        }
        addConstraint(acquireRow);
    }

    /**
     * Mirrors addGreaterThan using createRowLowerThan, with the same strength-0 slack and
     * truncated error coefficient.
     */
    public final void addLowerThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow acquireRow = acquireRow();
        SolverVariable slack = createSlackVariable();
        slack.strength = 0;
        acquireRow.createRowLowerThan(a, b, slack, margin);
        if (strength != 8) {
            int errorCoefficient = (int) (acquireRow.variables.get(slack) * -1.0f);
            SolverVariable error = createErrorVariable(strength);
            acquireRow.variables.put(error, errorCoefficient);
        }
        addConstraint(acquireRow);
    }

    /**
     * Solved rows are not stored; their constant goes straight into the basic variable. Other rows
     * are appended at rowCount, and their basic variable records its index and the row.
     */
    public final void addRow(ArrayRow arrayRow) {
        if (arrayRow.isSolved) {
            arrayRow.variable.setValue(this, arrayRow.constantValue);
        } else {
            this.rows[this.rowCount] = arrayRow;
            arrayRow.variable.rowIndex = this.rowCount;
            this.rowCount++;
            arrayRow.variable.addRowReference(this, arrayRow);
        }
        // Removes each solved row and shifts later rows left by one slot. rowIndex is fixed only
        // where it still pointed at the old slot. The last slot is nulled and i steps back so the
        // shifted-in row is checked too.
        if (this.needsCleanup) {
            int i = 0;
            while (i < this.rowCount) {
                if (this.rows[i] == null) {
                    System.out.println("WTF");
                }
                ArrayRow row = this.rows[i];
                if (row != null && row.isSolved) {
                    row.variable.setValue(this, row.constantValue);
                    this.cache.rowPool.release(row);
                    this.rows[i] = null;
                    int j = i + 1;
                    int last = j;
                    while (j < this.rowCount) {
                        this.rows[j - 1] = this.rows[j];
                        SolverVariable variable = this.rows[j - 1].variable;
                        if (variable.rowIndex == j) {
                            variable.rowIndex = j - 1;
                        }
                        last = j;
                        j++;
                    }
                    if (last < this.rowCount) {
                        this.rows[last] = null;
                    }
                    this.rowCount--;
                    i--;
                }
                i++;
            }
            this.needsCleanup = false;
        }
    }

    /**
     * Copies each stored row's constant into its basic variable, while non-basic variables keep
     * the values they already had. Every slot below rowCount is dereferenced, so each must hold a
     * row.
     */
    public final void updateSolvedValues() {
        for (int i = 0; i < this.rowCount; i++) {
            ArrayRow arrayRow = this.rows[i];
            arrayRow.variable.value = arrayRow.constantValue;
        }
    }

    /**
     * Gives the error variable type 4 and the next id, zeroes its goal weights, sets a weight of 1
     * at index strength and adds it to the goal system. A strength outside goalStrengths throws
     * ArrayIndexOutOfBoundsException. The accessor is pointed at the variable before addToGoal.
     */
    public final SolverVariable createErrorVariable(int strength) {
        if (this.variableCount + 1 >= this.columnCapacity) {
            this.growCapacity();
        }
        SolverVariable error = createVariable(4);
        float[] goalStrengths = error.goalStrengths;
        int id = this.lastVariableId + 1;
        this.lastVariableId = id;
        this.variableCount++;
        error.id = id;
        error.strength = strength;
        this.cache.variables[id] = error;
        LinearSystem linearSystem = this.system;
        linearSystem.accessor.variable = error;
        Arrays.fill(goalStrengths, 0.0f);
        goalStrengths[error.strength] = 1.0f;
        linearSystem.addToGoal(error);
        return error;
    }

    /**
     * Returns null for null or non-SolvableWidget input. A widget's variable is reused when its id
     * is still registered in this solver; otherwise it is reset if it had an id, then given the
     * next id and type 1. After reset lastVariableId is 0, so a variable that still holds id 7
     * fails the id > lastVariableId test and is renumbered 1.
     */
    public final SolverVariable getAnchorVariable(Object widget) {
        if (widget != null) {
            if (this.variableCount + 1 >= this.columnCapacity) {
                this.growCapacity();
            }
            if (widget instanceof SolvableWidget) {
                SolvableWidget solvableWidget = (SolvableWidget) widget;
                SolverVariable solverVariable = solvableWidget.solverVariable;
                if (solverVariable == null) {
                    solvableWidget.ensureSolverVariable();
                    solverVariable = solvableWidget.solverVariable;
                }
                int id = solverVariable.id;
                if (id == -1 || id > this.lastVariableId || this.cache.variables[id] == null) {
                    if (id != -1) {
                        solverVariable.reset();
                    }
                    int newId = this.lastVariableId + 1;
                    this.lastVariableId = newId;
                    this.variableCount++;
                    solverVariable.id = newId;
                    solverVariable.type = 1;
                    this.cache.variables[newId] = solverVariable;
                }
                return solverVariable;
            }
        }
        return null;
    }

    /**
     * Pops the most recently released row or makes a new one. A reused row gets no basic variable,
     * no terms, constant 0 and an unsolved state.
     */
    public final ArrayRow acquireRow() {
        Cache cache = this.cache;
        ObjectPool pool = cache.rowPool;
        int size = pool.size;
        Object acquire;
        if (size > 0) {
            size--;
            Object[] items = pool.items;
            acquire = items[size];
            items[size] = null;
            pool.size = size;
        } else {
            acquire = null;
        }
        ArrayRow arrayRow = (ArrayRow) acquire;
        if (arrayRow == null) {
            arrayRow = new ArrayRow(cache);
        } else {
            arrayRow.variable = null;
            arrayRow.variables.clear();
            arrayRow.constantValue = 0.0f;
            arrayRow.isSolved = false;
        }
        return arrayRow;
    }

    /**
     * Capacity is checked first and variableCount stays one above lastVariableId, so the new id
     * equals the old variableCount and is below the length of cache.variables.
     */
    public final SolverVariable createSlackVariable() {
        if (this.variableCount + 1 >= this.columnCapacity) {
            this.growCapacity();
        }
        SolverVariable slack = createVariable(3);
        int id = this.lastVariableId + 1;
        this.lastVariableId = id;
        this.variableCount++;
        slack.id = id;
        this.cache.variables[id] = slack;
        return slack;
    }

    /**
     * Doubles the shared capacity, for example 32 to 64, copying rows and ids; usedVariables is
     * replaced unfilled, and its marks are cleared at the start of each enforceFeasibility.
     */
    public final void growCapacity() {
        this.arrayCapacity *= 2;
        this.rows = Arrays.copyOf(this.rows, this.arrayCapacity);
        this.cache.variables = Arrays.copyOf(this.cache.variables, this.arrayCapacity);
        this.usedVariables = new boolean[this.arrayCapacity];
        this.columnCapacity = this.arrayCapacity;
        this.rowCapacity = this.arrayCapacity;
    }

    /**
     * An empty goal system, or all rows solved while optimizeSolvedRows is set, needs no pivoting,
     * so values are copied directly; otherwise minimize runs.
     */
    public final void optimize() {
        boolean allSolved;
        LinearSystem linearSystem = this.system;
        if (linearSystem.isEmpty()) {
            this.updateSolvedValues();
        } else if (!this.optimizeSolvedRows) {
            this.minimize(linearSystem);
        } else {
            int i = 0;
            while (true) {
                if (i >= this.rowCount) {
                    allSolved = true;
                    break;
                } else if (!this.rows[i].isSolved) {
                    allSolved = false;
                    break;
                } else {
                    i++;
                }
            }
            if (allSolved) {
                this.updateSolvedValues();
            } else {
                this.minimize(linearSystem);
            }
        }
    }

    /**
     * Finds the first stored row whose basic variable is not type 1 and whose constant is
     * negative. If there is one, the pivot passes run once and the outer loop ends. The goal
     * system is then driven by enforceFeasibility, and the solved values are copied out.
     */
    public final void minimize(LinearSystem linearSystem) {
        int i = 0;
        while (i < this.rowCount) {
            ArrayRow arrayRow = this.rows[i];
            if (arrayRow.variable.type == 1 || !(arrayRow.constantValue < 0.0f)) {
                i++;
                continue;
            }
            // Pivot until no infeasible row is left or the attempt limit is reached
            boolean done = false;
            int passes = 0;
            while (!done) {
                passes++;
                float bestRatio = Float.MAX_VALUE;
                int pivotId = -1;
                int pivotRowIndex = -1;
                int bestLevel = 0;
                for (int j = 0; j < this.rowCount; j++) {
                    ArrayRow row = this.rows[j];
                    if (row.variable.type != 1 && !row.isSolved && row.constantValue < 0.0f) {
                        int currentSize = row.variables.size();
                        for (int k = 0; k < currentSize; k++) {
                            SolverVariable variable = row.variables.getVariable(k);
                            float coefficient = row.variables.get(variable);
                            if (!(coefficient <= 0.0f)) {
                                for (int level = 0; level < 9; level++) {
                                    float ratio = variable.strengths[level] / coefficient;
                                    // Any higher level replaces the current best, so the first
                                    // eligible term lifts bestLevel to 8; after that only a
                                    // smaller level-8 ratio wins. The pick is therefore the
                                    // positive-coefficient term with the least strengths[8] /
                                    // coefficient across all infeasible rows.
                                    if (ratio < bestRatio && level == bestLevel || level > bestLevel) {
                                        pivotId = variable.id;
                                        bestLevel = level;
                                        pivotRowIndex = j;
                                        bestRatio = ratio;
                                    }
                                }
                            }
                        }
                    }
                }
                if (pivotRowIndex != -1) {
                    ArrayRow pivotRow = this.rows[pivotRowIndex];
                    // The leaving basic variable is marked non-basic before pivot, so afterwards
                    // only the new basic variable claims this row index.
                    pivotRow.variable.rowIndex = -1;
                    pivotRow.pivot(this.cache.variables[pivotId]);
                    SolverVariable basic = pivotRow.variable;
                    basic.rowIndex = pivotRowIndex;
                    basic.addRowReference(this, pivotRow);
                } else {
                    done = true;
                }
                // With variableCount 10, the loop stops after the sixth pass even if an infeasible
                // row remains.
                if (passes > this.variableCount / 2) {
                    done = true;
                }
            }
            break;
        }
        enforceFeasibility(linearSystem);
        updateSolvedValues();
    }

    /**
     * Repeatedly asks the row for an unmarked pivot candidate. Among stored rows that hold it with
     * a negative coefficient, it pivots the row with the smallest -constant / coefficient:
     * constant 6 with -2 gives 3 and beats constant 4 with -1 at 4. It stops when no candidate is
     * left, when a candidate comes back already marked, or after 2 * variableCount tries.
     */
    public final void enforceFeasibility(ArrayRow arrayRow) {
        boolean found;
        for (int i = 0; i < this.variableCount; i++) {
            this.usedVariables[i] = false;
        }
        boolean done = false;
        int tries = 0;
        while (!done) {
            tries++;
            if (tries >= this.variableCount * 2) {
                break;
            }
            // Marking the row's own basic variable means a candidate equal to it ends the loop at
            // the check below.
            SolverVariable rowVariable = arrayRow.variable;
            if (rowVariable != null) {
                this.usedVariables[rowVariable.id] = true;
            }
            SolverVariable pivotCandidate = arrayRow.getPivotCandidate(this.usedVariables);
            if (pivotCandidate != null) {
                if (this.usedVariables[pivotCandidate.id]) {
                    return;
                }
                this.usedVariables[pivotCandidate.id] = true;
            }
            if (pivotCandidate != null) {
                int pivotRowIndex = -1;
                float bestRatio = Float.MAX_VALUE;
                for (int j = 0; j < this.rowCount; j++) {
                    ArrayRow row = this.rows[j];
                    if (row.variable.type != 1 && !row.isSolved) {
                        // Membership is found by walking the term list by id, for at most count
                        // entries, before the coefficient is read.
                        int head = row.variables.head;
                        int k = 0;
                        while (true) {
                            found = false;
                            if (head == -1 || k >= row.variables.count) {
                                break;
                            } else if (row.variables.ids[head] == pivotCandidate.id) {
                                found = true;
                                break;
                            } else {
                                head = row.variables.next[head];
                                k++;
                            }
                        }
                        if (found) {
                            float coefficient = row.variables.get(pivotCandidate);
                            if (coefficient < 0.0f) {
                                float ratio = (-row.constantValue) / coefficient;
                                if (ratio < bestRatio) {
                                    pivotRowIndex = j;
                                    bestRatio = ratio;
                                }
                            }
                        }
                    }
                }
                if (pivotRowIndex > -1) {
                    ArrayRow pivotRow = this.rows[pivotRowIndex];
                    pivotRow.variable.rowIndex = -1;
                    pivotRow.pivot(pivotCandidate);
                    SolverVariable basic = pivotRow.variable;
                    basic.rowIndex = pivotRowIndex;
                    basic.addRowReference(this, pivotRow);
                }
            } else {
                done = true;
            }
        }
    }

    /**
     * Releases every stored row to the row pool and nulls its slot but leaves rowCount unchanged;
     * reset sets it to 0 afterwards.
     */
    public final void clearRows() {
        for (int i = 0; i < this.rowCount; i++) {
            ArrayRow arrayRow = this.rows[i];
            if (arrayRow != null) {
                this.cache.rowPool.release(arrayRow);
            }
            this.rows[i] = null;
        }
    }

    /**
     * Resets every registered variable, then returns up to allocatedVariables of them to the
     * variable pool while it has room, dropping the rest. Ids, counters, the goal system's count
     * and constant, and the rows are cleared, and auxRow is replaced with a new row.
     */
    public final void reset() {
        Cache cache = this.cache;
        for (int i = 0; i < cache.variables.length; i++) {
            if (cache.variables[i] != null) {
                cache.variables[i].reset();
            }
        }
        ObjectPool pool = cache.variablePool;
        int count = this.allocatedVariables;
        if (count > this.allVariables.length) {
            count = this.allVariables.length;
        }
        for (int i = 0; i < count; i++) {
            SolverVariable variable = this.allVariables[i];
            int size = pool.size;
            Object[] items = pool.items;
            if (size < items.length) {
                items[size] = variable;
                pool.size = size + 1;
            }
        }
        this.allocatedVariables = 0;
        Arrays.fill(cache.variables, null);
        this.lastVariableId = 0;
        LinearSystem linearSystem = this.system;
        linearSystem.variableCount = 0;
        linearSystem.constantValue = 0.0f;
        this.variableCount = 1;
        clearRows();
        this.rowCount = 0;
        this.auxRow = new ArrayRow(cache);
    }
}
