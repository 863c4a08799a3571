/*
 * Holds three untyped values fixed at construction; ResultUtils.createFailure puts a failure in
 * second.
 */
package unnamed;

/** Three values held together. */
public final class ResultTriple {
    public final Object first;
    public final Object second;
    public final Object third;

    public ResultTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
