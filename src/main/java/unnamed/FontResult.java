package unnamed;

/**
 * A font provider that was found, with the request that loads its font.
 */
public final class FontResult {
    public final FontHandle loader;

    public FontResult(FontHandle loader) {
        this.loader = loader;
    }
}
