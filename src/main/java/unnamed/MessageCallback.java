package unnamed;

/** Receives a failure's message. */
public interface MessageCallback {
    void invoke(String message);
}
