/*
 * Holds one boxed Long, which may be null, as an unchanging value.
 */
package unnamed;

/** Codec table 2, tag 136. */
public final class NumberValue {
    public final Long value;

    public NumberValue(Long value) {
        this.value = value;
    }
}
