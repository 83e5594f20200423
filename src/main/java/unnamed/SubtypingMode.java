/*
 * Enum with two constants, SUPERTYPE and COMMON, and no fields or behaviour of its own.
 */
package unnamed;

public enum SubtypingMode {
    SUPERTYPE,
    COMMON
}
