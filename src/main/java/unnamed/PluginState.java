package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The JPush plugin: sends push events to the Dart side on its channel, and takes the Dart side's
 * tag and alias calls ("setTags" {tags}, "setAlias" {alias}, "checkTag" {tag}), whose replies wait
 * in callbacks under a sequence number until the SDK's result reaches the push receiver.
 */
public final class PluginState implements ChannelCallHandler {
    public final JsBridge channel;
    public final Map<Integer, PendingCallback> callbacks = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int sequence;

    public PluginState(JsBridge channel) {
        this.channel = channel;
        channel.setMethodCallHandler(this);
    }

    public Handler getHandler() {
        return handler;
    }

    /** Sends a call to the Dart side; reply may be null. */
    public void invokeMethod(Object args, ChannelResult reply, String method) {
        channel.invokeMethod(method, args, reply);
    }

    @Override
    public void onMethodCall(ChannelMethodCall call, ChannelResult result) {
        // the SDK's calls take the app context that MainActivity hands out
        Context context = CallAlerts.appContext;
        String method = call.method;
        if ("setTags".equals(method)) {
            List tags = (List) call.argument("tags");
            JPushInterface.setTags(context, keep(result), new LinkedHashSet<String>(tags != null ? tags : EmptyListHolder.instance));
        } else if ("setAlias".equals(method)) {
            String alias = (String) call.argument("alias");
            JPushInterface.setAlias(context, keep(result), alias != null ? alias : "");
        } else if ("checkTag".equals(method)) {
            String tag = (String) call.argument("tag");
            JPushInterface.checkTagBindState(context, keep(result), tag != null ? tag : "");
        } else {
            result.notImplemented();
        }
    }

    private int keep(ChannelResult result) {
        int next = ++sequence;
        callbacks.put(next, new PendingCallback(result));
        return next;
    }
}
