package unnamed;

/** A Dart-side tag or alias call waiting for the SDK's result. */
public final class PendingCallback {
    public final ChannelResult reply;

    public PendingCallback(ChannelResult reply) {
        this.reply = reply;
    }
}
