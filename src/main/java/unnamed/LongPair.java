/*
 * Two nullable Long values held in public final fields, set once.
 */
package unnamed;

/** Codec table 2, tag 138. */
public final class LongPair {
    public final Long first;
    public final Long second;

    public LongPair(Long first, Long second) {
        this.first = first;
        this.second = second;
    }
}
