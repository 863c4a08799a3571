package unnamed;

/** Answers a pending call on the main thread: kind 0 succeeds with value, kind 1 fails. */
public final class ResultPoster implements Runnable {
    public final ChannelResult result;
    /** The answer; for kind 1 a KeyValuePair of the error code and message. */
    public final Object value;
    public final int kind;

    public ResultPoster(ChannelResult result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            KeyValuePair error = (KeyValuePair) value;
            result.error((String) error.key, (String) error.value, null);
        } else {
            result.success(value);
        }
    }
}
