/*
 * getSize forwards to size, so the two always agree.
 */
package unnamed;

import java.util.ArrayList;

/** A growable list of longs. */
public final class LongList extends ArrayList<Long> {
    public final int getSize() {
        return size();
    }
}
