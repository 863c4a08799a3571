package unnamed;

import io.flutter.embedding.engine.FlutterEngine;

/** A named method channel between native code and the Dart side. */
public final class JsBridge {
    public final FlutterEngine engine;
    public final String name;

    public JsBridge(FlutterEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    /** Sends a call to the Dart side; its answer reaches callback when there is one. */
    public void invokeMethod(String method, Object arguments, ChannelResult callback) {
        engine.invokeDart(name, method, arguments, callback == null ? null : new FlutterEngine.Reply() {
            @Override
            public void success(Object result) {
                callback.success(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                callback.error(code, message, details);
            }

            @Override
            public void notImplemented() {
                callback.notImplemented();
            }
        });
    }

    /** Hands the Dart side's calls on this channel to handler; a failing call answers an error. */
    public void setMethodCallHandler(ChannelCallHandler handler) {
        if (handler == null) {
            engine.setMessageHandler(name, null);
            return;
        }
        engine.setMessageHandler(name, (method, arguments, reply) -> {
            try {
                handler.onMethodCall(new ChannelMethodCall(method, arguments), new PendingCallbackHolder(reply));
            } catch (Exception e) {
                reply.error("error", e.getMessage(), null);
            }
        });
    }
}
