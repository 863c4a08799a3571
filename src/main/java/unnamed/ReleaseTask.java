package unnamed;

/** Posted after an AudioTrack's release: runs the callback's onReleased. */
public final class ReleaseTask implements Runnable {
    public final ReleaseCallback callback;
    public final int kind;

    public ReleaseTask(ReleaseCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onReleased();
    }
}
