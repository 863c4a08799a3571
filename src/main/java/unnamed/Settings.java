package unnamed;

/** The localization channel and the handler that answers the Dart side's calls on it. */
public final class Settings {
    public final JsBridge channel;
    public ChannelCallHandler listener;

    public Settings(JsBridge channel) {
        this.channel = channel;
        channel.setMethodCallHandler((call, result) -> {
            if (listener == null) {
                result.notImplemented();
            } else {
                listener.onMethodCall(call, result);
            }
        });
    }
}
