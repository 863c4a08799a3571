package unnamed;

/** The listener of a named entry; it is handed the callback meant for that entry. */
public interface EntryListener {
    void handle(Callback callback);
}
