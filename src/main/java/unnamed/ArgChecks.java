/*
 * Precondition checks that throw IllegalArgumentException when the expression is false; the second
 * fills the message, so the template "size %s" with 5 gives "size 5".
 */
package unnamed;

public final class ArgChecks {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Throws IllegalArgumentException with the template's %s filled with value. */
    public static void checkArgumentFormat(boolean expression, String template, long value) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(template, value));
        }
    }
}
