package unnamed;

/** Two values; key and value are also readable as first and second. */
public final class KeyValuePair {
    public final Object key;
    public final Object value;
    public final Object first;
    public final Object second;

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
        this.first = key;
        this.second = value;
    }

    @Override
    public String toString() {
        return "(" + key + ", " + value + ")";
    }
}
