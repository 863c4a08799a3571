package unnamed;

/** Default codec table, tag 135. */
public final class CountValue {
    public final Long value;

    public CountValue(Long value) {
        this.value = value;
    }
}
