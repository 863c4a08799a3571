package unnamed;

public final class TextJoiner {
    private TextJoiner() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Appends the value and the closing character and returns the text. */
    public static String closeWith(StringBuilder sb, int value, char close) {
        return sb.append(value).append(close).toString();
    }
}
