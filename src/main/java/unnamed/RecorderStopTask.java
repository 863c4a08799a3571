package unnamed;

/** Answers the Dart side's stop request once recording has stopped. Kind 0 is the only role. */
public final class RecorderStopTask implements Runnable {
    public final int kind;
    public final PendingCallbackHolder callback;

    public RecorderStopTask(int kind, PendingCallbackHolder callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.success(null);
    }
}
