package unnamed;

/**
 * Building a camera's surface combinations failed.
 */
public final class CombinationException extends Exception {

    public CombinationException(String message, Throwable cause) {
        super(message, cause);
    }
}
