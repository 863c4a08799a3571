package unnamed;

import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/** Answers a pending "setTags" call: {tags}, or an error with the SDK's code and the JSON as details. */
public final class TagEvent implements Runnable {
    public final JPushMessage message;
    public final PendingCallback pending;
    public final JSONObject json;
    public final int sequence;

    public TagEvent(JPushMessage message, PendingCallback pending, JSONObject json, int sequence) {
        this.message = message;
        this.pending = pending;
        this.json = json;
        this.sequence = sequence;
    }

    @Override
    public void run() {
        PluginHost.state.callbacks.remove(sequence);
        if (message.errorCode == 0) {
            LinkedHashMap<String, Object> data = new LinkedHashMap<>();
            data.put("tags", new ArrayList<>(message.tags));
            pending.reply.success(data);
        } else {
            pending.reply.error(String.valueOf(message.errorCode), "tag operation failed", json.toString());
        }
    }
}
