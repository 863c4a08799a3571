package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter engine and its Dart side: it carries method calls between a channel
 * name and the Dart side, both ways. Native code registers a handler per channel; the Dart side
 * (a test or the README example) calls {@link #invokeNative}. Calls that native code sends to the
 * Dart side are recorded in {@link #sentToDart} and handed to {@link #dartHandler} when one is set.
 */
public final class FlutterEngine {

    /** Native side of a channel: receives the Dart side's calls. */
    public interface MessageHandler {
        void onMessage(String method, Object arguments, Reply reply);
    }

    /** One answer to one call. */
    public interface Reply {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    /** What the Dart side does with a call from native code. */
    public interface DartHandler {
        void onCall(String channel, String method, Object arguments, Reply reply);
    }

    /** A call that native code sent to the Dart side. */
    public static final class DartCall {
        public final String channel;
        public final String method;
        public final Object arguments;

        public DartCall(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    /** A reply that keeps what it was answered. */
    public static final class CapturedReply implements Reply {
        public boolean answered;
        public Object result;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            this.answered = true;
            this.result = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.answered = true;
            this.errorCode = code;
            this.errorMessage = message;
        }

        @Override
        public void notImplemented() {
            this.answered = true;
            this.notImplemented = true;
        }
    }

    public final Map<String, MessageHandler> handlers = new HashMap<>();
    public final List<DartCall> sentToDart = new ArrayList<>();
    public DartHandler dartHandler;

    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A call from the Dart side to the native handler of the channel. */
    public void invokeNative(String channel, String method, Object arguments, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        handler.onMessage(method, arguments, reply);
    }

    /** A call from native code to the Dart side. */
    public void invokeDart(String channel, String method, Object arguments, Reply reply) {
        sentToDart.add(new DartCall(channel, method, arguments));
        if (dartHandler != null) {
            dartHandler.onCall(channel, method, arguments, reply);
        } else if (reply != null) {
            reply.notImplemented();
        }
    }
}
