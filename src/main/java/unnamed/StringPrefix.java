package unnamed;

/** String prefix check. */
public final class StringPrefix {

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
