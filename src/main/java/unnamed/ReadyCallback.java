package unnamed;

/** Told when the audio driver it is attached to has started. */
public interface ReadyCallback {
    void onReady(Driver driver);
}
