package unnamed;

/** Holds the callback that a finished request's result or error goes to. */
public final class ResultCallbackHolder {
    public final Callback callback;

    public ResultCallbackHolder(Callback callback) {
        this.callback = callback;
    }
}
