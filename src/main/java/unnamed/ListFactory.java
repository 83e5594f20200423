/*
 * build returns the builder itself, so adding to it afterwards changes the built list.
 */
package unnamed;

/** Builds a LongList: createBuilder gives an empty one to add to, build finishes it. */
public final class ListFactory {
    private ListFactory() {
    }

    public static LongList createBuilder() {
        return new LongList();
    }

    public static LongList build(LongList builder) {
        return builder;
    }
}
