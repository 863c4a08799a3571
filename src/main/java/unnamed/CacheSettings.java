package unnamed;

/**
 * Settings that every surface combination of one registry shares.
 */
public final class CacheSettings {
    public final int value;

    public CacheSettings(int value) {
        this.value = value;
    }
}
