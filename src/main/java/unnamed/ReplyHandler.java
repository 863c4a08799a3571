package unnamed;

/** Receives the Dart side's reply to a message; the message is null when there was none. */
public interface ReplyHandler {
    void reply(Object message);
}
