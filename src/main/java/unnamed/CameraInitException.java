package unnamed;

/**
 * The cameras could not be listed while starting.
 */
public final class CameraInitException extends Exception {

    public CameraInitException(Throwable cause) {
        super(cause);
    }
}
