package unnamed;

/** Holds the value a provider hands out. */
public final class ProviderHolder {
    public final Object value;

    public ProviderHolder(Object value) {
        this.value = value;
    }
}
