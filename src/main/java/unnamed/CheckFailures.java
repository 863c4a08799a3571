package unnamed;

/**
 * Throws the standard failures for a broken precondition, so that callers keep one line for it.
 */
public final class CheckFailures {

    private CheckFailures() {
    }

    /** A state the caller can't go on from, such as a missing app folder. */
    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    /** An argument out of its allowed range. */
    public static void failArgument() {
        throw new IllegalArgumentException("Failed requirement.");
    }
}
