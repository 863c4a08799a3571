package unnamed;

import io.flutter.embedding.engine.FlutterEngine;

/** Carries one reply back to the Dart side; answer it on the main thread. */
public final class PendingCallbackHolder implements ChannelResult {
    public final FlutterEngine.Reply reply;

    public PendingCallbackHolder(FlutterEngine.Reply reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.success(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.error(code, message, details);
    }

    @Override
    public void notImplemented() {
        reply.notImplemented();
    }
}
