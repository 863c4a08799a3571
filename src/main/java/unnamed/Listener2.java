package unnamed;

/** The listener of a named entry; it is handed the callback meant for that entry. */
public interface Listener2 {
    void handle(Callback callback);
}
