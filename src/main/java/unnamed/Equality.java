/*
 * A holder for one static comparison helper; the private constructor keeps it from being
 * instantiated.
 */
package unnamed;

public final class Equality {
    private Equality() {
    }

    /** Equality that takes nulls: two nulls are equal, null and non-null are not. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
