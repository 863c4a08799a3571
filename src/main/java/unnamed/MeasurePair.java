/*
 * Two nullable Doubles and a nullable Long, held in final fields set once by the constructor.
 */
package unnamed;

/** Default codec table, tag 133. */
public final class MeasurePair {
    public final Double first;
    public final Double second;
    public final Long third;

    public MeasurePair(Double first, Double second, Long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
