/*
 * Rejects duplicates by a linear scan, so add takes time in proportion to size. Only the int
 * overload adds: called through a Set<Integer>, add reaches AbstractCollection and throws
 * UnsupportedOperationException. contains and the other queries work through the iterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A set of ints kept in insertion order in an IntStorage. */
public final class IntArraySet extends AbstractSet<Integer> {
    public static final IntArraySet EMPTY = new IntArraySet(0);

    public final IntStorage storage;

    public IntArraySet(int capacity) {
        this.storage = new IntStorage(capacity);
    }

    /** Adds value unless the set holds it already. */
    public final boolean add(int value) {
        IntStorage storage = this.storage;
        for (int i = 0; i < storage.size; i++) {
            if (storage.values[i] == value) {
                return false;
            }
        }
        if (storage.size == storage.values.length) {
            // Grows to at least 4 and then doubles: 0, 4, 8, 16.
            storage.values = Arrays.copyOf(storage.values, Math.max(4, storage.size * 2));
        }
        storage.values[storage.size++] = value;
        return true;
    }

    @Override
    public final int size() {
        return this.storage.size;
    }

    @Override
    public final Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private int index;

            @Override
            public boolean hasNext() {
                // Reads size on every call, so ints added mid-iteration are visited too.
                return this.index < storage.size;
            }

            @Override
            public Integer next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return storage.values[this.index++];
            }
        };
    }
}
