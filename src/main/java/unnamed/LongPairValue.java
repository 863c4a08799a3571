/*
 * Holds two nullable Long values in public final fields, fixed at construction.
 */
package unnamed;

/** Codec table 2, tag 139. */
public final class LongPairValue {
    public final Long first;
    public final Long second;

    public LongPairValue(Long first, Long second) {
        this.first = first;
        this.second = second;
    }
}
