/*
 * Four nullable Long values, first through fourth, held in public final fields that the
 * constructor sets once.
 */
package unnamed;

/** Codec table 2, tag 131. */
public final class LongQuad {
    public final Long first;
    public final Long second;
    public final Long third;
    public final Long fourth;

    public LongQuad(Long first, Long second, Long third, Long fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
