package unnamed;

/** The answer to one method call on a channel. */
public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
