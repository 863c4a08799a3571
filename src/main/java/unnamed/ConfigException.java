package unnamed;

/**
 * A camera could not be set up.
 */
public final class ConfigException extends Exception {

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
