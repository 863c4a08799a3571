/*
 * Wraps a single Mode, set once at construction.
 */
package unnamed;

/** Codec table 2, tag 132. */
public final class Reference {
    public final Mode mode;

    public Reference(Mode mode) {
        this.mode = mode;
    }
}
