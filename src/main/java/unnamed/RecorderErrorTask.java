package unnamed;

/** Answers the Dart side's stop request with the error the stop threw. Kind 0 is the only role. */
public final class RecorderErrorTask implements Runnable {
    public final PendingCallbackHolder callback;
    public final Throwable error;
    public final int kind;

    public RecorderErrorTask(PendingCallbackHolder callback, Throwable error, int kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        String message = error.getMessage();
        callback.error("record", message == null ? error.toString() : message, null);
    }
}
