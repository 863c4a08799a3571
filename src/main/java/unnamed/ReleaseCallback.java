package unnamed;

/** Told, on the releasing thread's handler, that an AudioTrack has been released. */
public interface ReleaseCallback {
    void onReleased();
}
