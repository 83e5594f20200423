/*
 * A single immutable empty set: AbstractSet derives every query from size and iterator, and add
 * throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** The set that holds nothing. */
public final class EmptySet extends AbstractSet<Object> {
    public static final EmptySet INSTANCE = new EmptySet();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private EmptySet() {
    }

    @Override
    public final Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public final int size() {
        return 0;
    }
}
