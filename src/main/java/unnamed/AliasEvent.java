/*
 * A Runnable that settles one pending alias or tag call. It first drops the callback registered
 * under sequence. It then replies either with the SDK's error code or with a map of the result.
 */
package unnamed;

import cn.jpush.android.api.JPushMessage;

import java.util.LinkedHashMap;

/** Answers a pending alias call (kind 1: {alias}) or tag check (kind 0: {tag, isBind}), or an error with the SDK's code. */
public final class AliasEvent implements Runnable {
    public final JPushMessage message;
    public final PendingCallback pending;
    public final int sequence;
    public final int kind;

    public AliasEvent(JPushMessage message, PendingCallback pending, int sequence, int kind) {
        this.message = message;
        this.pending = pending;
        this.sequence = sequence;
        this.kind = kind;
    }

    @Override
    public void run() {
        PluginHost.state.callbacks.remove(sequence);
        // Any nonzero code fails the reply with that code as a string, for example 6002 becomes
        // "6002", and no data is sent.
        if (message.errorCode != 0) {
            pending.reply.error(String.valueOf(message.errorCode), "alias or tag check failed", null);
            return;
        }
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Any kind other than 1 is answered as a tag check.
        if (kind == 1) {
            data.put("alias", message.alias);
        } else {
            data.put("tag", message.checkTag);
            data.put("isBind", message.tagCheckStateResult);
        }
        pending.reply.success(data);
    }
}
