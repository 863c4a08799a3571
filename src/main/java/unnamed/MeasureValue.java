package unnamed;

/** Default codec table, tag 134. */
public final class MeasureValue {
    public final MeasurePair measure;

    public MeasureValue(MeasurePair measure) {
        this.measure = measure;
    }
}
