/*
 * A bare growable buffer whose owner grows values and bumps size itself. compact trims capacity to
 * size, so the next IntArraySet add must grow it again.
 */
package unnamed;

import java.util.Arrays;

/** Ints in an array that grows as needed: values[0..size) are in use. */
public final class IntStorage {
    public int[] values;
    public int size;

    public IntStorage(int capacity) {
        this.values = new int[capacity];
    }

    /** Drops the unused room at the end of the array. */
    public final void compact() {
        if (this.values.length != this.size) {
            this.values = Arrays.copyOf(this.values, this.size);
        }
    }
}
