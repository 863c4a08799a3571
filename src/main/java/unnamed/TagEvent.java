package unnamed;

import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Answers a pending "setTags" call with the SDK's result: {tags} on success, else an error whose
 * code is the SDK's and whose details are the result's JSON (its sequence); then forgets it.
 */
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
        if (message.getErrorCode() == 0) {
            LinkedHashMap<String, Object> data = new LinkedHashMap<>();
            data.put("tags", new ArrayList<>(message.getTags()));
            pending.reply.success(data);
        } else {
            pending.reply.error(String.valueOf(message.getErrorCode()), "tag operation failed", json.toString());
        }
    }
}
