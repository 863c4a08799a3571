package unnamed;

/**
 * A source holding one value, which the app sets.
 */
public final class SourceImpl implements Source {
    public volatile Object value;

    public SourceImpl(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
