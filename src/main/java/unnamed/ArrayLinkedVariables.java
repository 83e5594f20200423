/*
 * Stores a row's terms as a singly linked list threaded through three parallel arrays, so taking a
 * term out only unlinks its slot and marks it free, with nothing shifted. put, add and remove each
 * start by walking from head to the variable's slot. insert reuses the lowest free slot, doubles
 * the arrays when none is left, and links the new slot after the tail, so index order is the order
 * in which terms were added. size, getVariable and getValueAt give positional access, and each
 * call walks from head.
 */
package unnamed;

import java.util.Arrays;

/**
 * The terms of a row as a linked list kept in arrays: slot head starts the list, next[slot]
 * follows it and -1 ends it. A slot holds a variable id, which is looked up in cache.variables on
 * every read because LinearSolver replaces that array when it grows. A free slot has id -1.
 */
public final class ArrayLinkedVariables {
    /** A coefficient closer to zero than this leaves the terms. */
    static final float EPSILON = 0.001f;

    private final Cache cache;
    public int head = -1;
    /**
     * Must equal the number of linked slots, because insert finds the tail as slotAt(count - 1).
     */
    public int count;
    public int[] ids = new int[8];
    public float[] values = new float[8];
    public int[] next = new int[8];

    public ArrayLinkedVariables(Cache cache) {
        this.cache = cache;
        // Without this fill, the zero-filled ids would look taken to insert's scan for -1, and
        // these eight slots would never be used.
        Arrays.fill(this.ids, -1);
    }

    /** Sets the coefficient of variable, adding the term at the end when it is new. */
    public final void put(SolverVariable variable, float value) {
        int slot = find(variable);
        if (slot == -1) {
            insert(variable, value, true);
        } else {
            this.values[slot] = value;
        }
    }

    /**
     * Adds value to the coefficient of variable. A term new to the list or leaving it changes the
     * variable's usageCount when countUsage is set.
     */
    public final void add(SolverVariable variable, float value, boolean countUsage) {
        int slot = find(variable);
        if (slot == -1) {
            // A new variable whose coefficient is smaller than EPSILON in size is dropped instead
            // of inserted.
            if (Math.abs(value) >= EPSILON) {
                insert(variable, value, countUsage);
            }
            return;
        }
        float sum = this.values[slot] + value;
        // Terms that cancel leave the list: 0.5 plus -0.4996 gives 0.0004, which is below EPSILON,
        // so the term is removed rather than kept.
        if (Math.abs(sum) < EPSILON) {
            remove(variable, countUsage);
        } else {
            this.values[slot] = sum;
        }
    }

    /** Takes the term out and returns its coefficient, 0 when the variable is not a term. */
    public final float remove(SolverVariable variable, boolean countUsage) {
        int previous = -1;
        // previous trails slot by one link, so a match can be unlinked from the slot before it, or
        // from head when it is first.
        for (int slot = this.head; slot != -1; previous = slot, slot = this.next[slot]) {
            if (this.ids[slot] == variable.id) {
                if (previous == -1) {
                    this.head = this.next[slot];
                } else {
                    this.next[previous] = this.next[slot];
                }
                // Only the id is cleared, so values[slot] stays intact for the return below.
                this.ids[slot] = -1;
                this.count--;
                if (countUsage) {
                    variable.usageCount--;
                }
                return this.values[slot];
            }
        }
        return 0.0f;
    }

    public final float get(SolverVariable variable) {
        int slot = find(variable);
        return slot == -1 ? 0.0f : this.values[slot];
    }

    public final int size() {
        return this.count;
    }

    public final SolverVariable getVariable(int index) {
        // index must be below size(), and the slot's id is looked up in cache.variables at call
        // time.
        return this.cache.variables[this.ids[slotAt(index)]];
    }

    public final float getValueAt(int index) {
        return this.values[slotAt(index)];
    }

    public final void clear() {
        this.head = -1;
        this.count = 0;
        // values and next keep stale entries; only linked slots are read, and insert overwrites
        // both before it links a slot.
        Arrays.fill(this.ids, -1);
    }

    private int find(SolverVariable variable) {
        for (int slot = this.head; slot != -1; slot = this.next[slot]) {
            if (this.ids[slot] == variable.id) {
                return slot;
            }
        }
        return -1;
    }

    private int slotAt(int index) {
        int slot = this.head;
        for (int i = 0; i < index; i++) {
            slot = this.next[slot];
        }
        return slot;
    }

    private void insert(SolverVariable variable, float value, boolean countUsage) {
        // The lowest free slot is taken first, so slots freed by remove are reused before the
        // arrays grow.
        int free = 0;
        while (free < this.ids.length && this.ids[free] != -1) {
            free++;
        }
        // Every slot is taken: at length 8 each array grows to 16, ids 8..15 are marked free, and
        // free = 8 is the first new slot.
        if (free == this.ids.length) {
            int capacity = this.ids.length * 2;
            this.ids = Arrays.copyOf(this.ids, capacity);
            Arrays.fill(this.ids, free, capacity, -1);
            this.values = Arrays.copyOf(this.values, capacity);
            this.next = Arrays.copyOf(this.next, capacity);
        }
        this.ids[free] = variable.id;
        this.values[free] = value;
        this.next[free] = -1;
        if (this.head == -1) {
            this.head = free;
        } else {
            // count is not yet incremented, so slotAt(count - 1) is the current tail.
            this.next[slotAt(this.count - 1)] = free;
        }
        this.count++;
        if (countUsage) {
            variable.usageCount++;
        }
    }
}
