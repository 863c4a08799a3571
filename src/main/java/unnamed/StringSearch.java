package unnamed;

/**
 * Substring tests on text.
 */
public final class StringSearch {

    private StringSearch() {
    }

    /** Whether the text holds the part anywhere, case sensitive. */
    public static boolean containsText(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }
}
