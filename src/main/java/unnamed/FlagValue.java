/*
 * Wraps one nullable Boolean in a final field, stored as given.
 */
package unnamed;

/** Codec table 1, tag 130. */
public final class FlagValue {
    public final Boolean value;

    public FlagValue(Boolean value) {
        this.value = value;
    }
}
