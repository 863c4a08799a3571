// Stand-in for the JPush SDK's tag and alias calls (JPushInterface; the SDK isn't served). It keeps
// this device's tags and alias here and answers each call, as the SDK does, on the main thread
// through the app's registered receiver (action RECEIVER_MESSAGE in the app's package).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {
    private static final String ACTION_RECEIVER = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    /** The error code for a tag or alias that is empty or longer than 40 characters. */
    public static final int ERROR_INVALID = 6001;

    static final Set<String> tags = new LinkedHashSet<>();
    static String alias = "";

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        JPushMessage result = new JPushMessage(sequence);
        boolean valid = true;
        for (String tag : newTags) valid &= isValid(tag);
        if (valid) {
            tags.clear();
            tags.addAll(newTags);
            result.tags = new LinkedHashSet<>(tags);
        } else {
            result.errorCode = ERROR_INVALID;
        }
        answer(context, result, 0);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        JPushMessage result = new JPushMessage(sequence);
        if (isValid(newAlias)) {
            alias = newAlias;
            result.alias = alias;
        } else {
            result.errorCode = ERROR_INVALID;
        }
        answer(context, result, 1);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        JPushMessage result = new JPushMessage(sequence);
        result.checkTag = tag;
        result.tagCheckStateResult = tags.contains(tag);
        answer(context, result, 2);
    }

    private static boolean isValid(String value) {
        return value != null && value.length() > 0 && value.length() <= 40;
    }

    private static void answer(Context context, JPushMessage result, int kind) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(ACTION_RECEIVER).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(info.activityInfo.name)
                            .getDeclaredConstructor().newInstance();
                    if (kind == 0) {
                        receiver.onTagOperatorResult(app, result);
                    } else if (kind == 1) {
                        receiver.onAliasOperatorResult(app, result);
                    } else {
                        receiver.onCheckTagOperatorResult(app, result);
                    }
                } catch (ReflectiveOperationException e) {
                    Log.w("JPush", info.activityInfo.name, e);
                }
            }
        });
    }
}
