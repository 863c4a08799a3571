/*
 * Wraps one String in a public final field set once.
 */
package unnamed;

/** Codec table 2, tag 135. */
public final class NameValue {
    public final String value;

    public NameValue(String value) {
        this.value = value;
    }
}
