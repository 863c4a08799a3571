/*
 * Holds one Boolean, possibly null, as a codec value of its own.
 */
package unnamed;

/** Codec table 2, tag 133. */
public final class BooleanValue {
    public final Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }
}
