/*
 * Callers read number back through a Schema's option.
 */
package unnamed;

/** A numbered option of a schema. */
public final class Option {
    public final int number;

    public Option(int number) {
        this.number = number;
    }
}
