package unnamed;

/** Small string helpers. */
public final class StringUtils {

    // the text without the character at either end
    public static String trim(String text, char c) {
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) start++;
        while (end > start && text.charAt(end - 1) == c) end--;
        return text.substring(start, end);
    }

    // true for null, empty or whitespace-only text
    public static boolean isBlank(CharSequence text) {
        if (text == null) return true;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    // false for null text
    public static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }
}
