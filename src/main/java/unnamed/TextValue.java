package unnamed;

/** Codec table 2, tag 134. */
public final class TextValue {
    public final String value;

    public TextValue(String value) {
        this.value = value;
    }
}
