/*
 * Receives callbacks from the JPush SDK's JPushMessageReceiver and hands most of them to the
 * plugin by posting event objects onto the handler of the shared PluginHost.state, each tagged
 * with an integer code. NotificationEvent carries 0 for arrival, 1 for open fallback, 2 for
 * unshown, 3 and 4 for in-app show and click. MessageEvent carries 6 for VoIP, 7 for button, 8 for
 * custom message, 9 for registration and 10 for command result. Tag, alias and check-tag results
 * are matched to a PendingCallback in host.callbacks by sequence number. Notification building,
 * foreground suppression and opening MainActivity are handled locally.
 */
package com.teldetro.teldetro;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationCustomButton;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.api.VoipDataMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AliasEvent;
import unnamed.ConnectionEvent;
import unnamed.MessageEvent;
import unnamed.NotificationEvent;
import unnamed.NotificationHelper;
import unnamed.PendingCallback;
import unnamed.PluginHost;
import unnamed.PluginState;
import unnamed.ReadReceiptSender;
import unnamed.TagEvent;
import unnamed.TextCodec;
import unnamed.StringUtils;
import unnamed.TextJoiner;

/** 接收极光推送消息并转发给插件。 */
public final class TwPushReceiver extends JPushMessageReceiver {

    /**
     * Opens MainActivity for a tapped notification, passing a "thread" extra built from the
     * notification extras. If the thread value and the cleaned "to" value are both non-empty, they
     * are joined with TextJoiner.concat as "to:", toClean, "|", thread. If the thread value is
     * empty, no extra is added.
     */
    public static void startMainActivity(Context context, NotificationMessage notificationMessage) {
        String extras = notificationMessage.notificationExtras;
        if (extras == null) extras = "";
        // 构造 thread 参数
        String thread = TextCodec.threadOf(extras);
        // toClean stays "" when the extras are not valid JSON, for example the "" used for null
        // extras, because the JSONException is swallowed. In that case the "to:" prefix is
        // skipped.
        String toClean = "";
        try {
            JSONObject obj = new JSONObject(extras);
            String to = obj.optString("to");
            toClean = StringUtils.trim(to, ',');
        } catch (Exception ignore) { }
        if (thread.length() > 0 && toClean.length() > 0) {
            thread = TextJoiner.concat("to:", toClean, "|", thread);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP together
        // with SINGLE_TOP reuses a running MainActivity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (thread.length() > 0) intent.putExtra("thread", thread);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If the activity cannot be started, the plugin gets the same code-1 open event that
            // onNotifyMessageOpened posts on failure.
            PluginHost.state.getHandler().post(new NotificationEvent(notificationMessage, 1));
        }
    }

    @Override
    public final Notification getNotification(Context context, NotificationMessage notificationMessage) {
        final String title = notificationMessage.notificationTitle;
        // A null or blank title falls back to "TeldeTro", and a null body becomes an empty string.
        final String t = (title == null || StringUtils.isBlank(title)) ? "TeldeTro" : title;
        final String body = notificationMessage.notificationContent != null ? notificationMessage.notificationContent : "";
        // Tries three builders in turn. The full NotificationHelper builder with extras comes
        // first, then the simple one without extras, then the SDK default. Any Throwable moves on
        // to the next builder.
        try {
            final String extras = notificationMessage.notificationExtras != null ? notificationMessage.notificationExtras : "";
            return NotificationHelper.buildNotification(context, t, body, extras);
        } catch (Throwable ignore) {
            try {
                return NotificationHelper.buildSimpleNotification(context, t, body);
            } catch (Throwable ignore2) {
                return super.getNotification(context, notificationMessage);
            }
        }
    }

    @Override
    public final boolean isNeedShowNotification(Context context, NotificationMessage notificationMessage, String notificationChannelId) {
        // 应用在前台时不展示通知
        try {
            // Returns false (suppress) only when a running process named after this package
            // reports IMPORTANCE_FOREGROUND. A null or empty process list, or an error while
            // scanning it, leaves foreground false so the notification is shown. An outer failure
            // also returns true.
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean foreground = false;
            try {
                List<android.app.ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list != null && !list.isEmpty()) {
                    for (android.app.ActivityManager.RunningAppProcessInfo info : list) {
                        if (NotificationHelper.areEqual(info.processName, context.getPackageName())
                                && info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            foreground = true; break;
                        }
                    }
                }
            } catch (Exception ignore) { }
            return !foreground;
        } catch (Throwable t) { return true; }
    }

    @Override
    public final void onRegister(Context context, String registrationId) {
        PluginHost.state.getHandler().post(new MessageEvent(registrationId, 9));
    }

    @Override
    public final void onMessage(Context context, CustomMessage customMessage) {
        // 携带 tw_read 时发送已读回执
        try {
            // A null extra becomes "", which makes the JSONObject constructor throw. The read
            // receipt is then skipped, but the message is still forwarded below.
            JSONObject extras = new JSONObject(customMessage.extra == null ? "" : customMessage.extra);
            String messageId = extras.optString("tw_read");
            // A receipt is sent only for a non-empty "tw_read" value. The "to" value is passed
            // as-is and is "" when absent.
            if (messageId.length() > 0) {
                String myEmail = extras.optString("to");
                ReadReceiptSender.send(context, messageId, myEmail);
            }
        } catch (Throwable ignore) { }
        // 转发给插件
        try {
            // This is a separate try, so a failing receipt never stops the message from reaching
            // the plugin.
            PluginHost.state.getHandler().post(new MessageEvent(customMessage, 8));
        } catch (Throwable ignore) { }
    }

    @Override
    public final void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        PluginHost.state.getHandler().post(new NotificationEvent(notificationMessage, 0));
    }

    @Override
    public final void onInAppMessageShow(Context context, NotificationMessage message) {
        Log.i("JPushPlugin", "[onInAppMessageShow], " + message.toString());
        PluginHost.state.getHandler().post(new NotificationEvent(message, 3));
    }

    @Override
    public final void onInAppMessageClick(Context context, NotificationMessage message) {
        Log.i("JPushPlugin", "[onInAppMessageClick], " + message.toString());
        PluginHost.state.getHandler().post(new NotificationEvent(message, 4));
    }

    /**
     * A successful launch posts no plugin event. The code-1 event is posted only when
     * startMainActivity itself throws outside its own startActivity guard.
     */
    @Override
    public final void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        try { startMainActivity(context, notificationMessage); } catch (Throwable ignore) {
            try { PluginHost.state.getHandler().post(new NotificationEvent(notificationMessage, 1)); } catch (Throwable ignore2) { }
        }
    }

    @Override
    public final void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
        PluginHost.state.getHandler().post(new NotificationEvent(notificationMessage, 2));
    }

    @Override
    public final void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The source argument is not forwarded. The plugin gets only {"isEnabled": isOn}, sent
        // directly through invokeMethod rather than through the handler, with a null result
        // callback.
        super.onNotificationSettingsCheck(context, isOn, source);
        HashMap<String, Object> data = new HashMap<>();
        data.put("isEnabled", isOn);
        PluginHost.state.invokeMethod(data, null, "onReceiveNotificationAuthorization");
    }

    @Override
    public final void onConnected(Context context, boolean isConnected) {
        PluginHost.state.getHandler().post(new ConnectionEvent(isConnected));
    }

    @Override
    public final void onCommandResult(Context context, CmdMessage cmdMessage) {
        PluginHost.state.getHandler().post(new MessageEvent(cmdMessage, 10));
    }

    @Override
    public final void onVoipMessage(Context context, VoipDataMessage message) {
        PluginHost.state.getHandler().post(new MessageEvent(message, 6));
    }

    @Override
    public final void onNotifyButtonClick(Context context, NotificationCustomButton customButton) {
        super.onNotifyButtonClick(context, customButton);
        Log.i("JPushPlugin", "[onNotifyButtonClick], " + customButton.toString());
        PluginHost.state.getHandler().post(new MessageEvent(customButton, 7));
    }

    @Override
    public final void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        // The sequence is echoed into this JSON object for the TagEvent. put with an int key value
        // is not expected to throw, so the catch only prints.
        JSONObject jsonObject = new JSONObject();
        int sequence = jPushMessage.getSequence();
        try {
            jsonObject.put("sequence", sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginState host = PluginHost.state;
        // A result whose sequence has no registered callback is only logged and never reaches the
        // plugin.
        PendingCallback jPushFlutterPluginResult = host.callbacks.get(sequence);
        if (jPushFlutterPluginResult != null) {
            host.getHandler().post(new TagEvent(jPushMessage, jPushFlutterPluginResult, jsonObject, sequence));
        } else {
            Log.i("JPushPlugin", "Unexpected error, callback is null!");
        }
    }

    @Override
    public final void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        int sequence = jPushMessage.getSequence();
        PluginState host = PluginHost.state;
        PendingCallback jPushFlutterPluginResult = host.callbacks.get(sequence);
        if (jPushFlutterPluginResult != null) {
            // AliasEvent is shared by alias results and check-tag results. The last argument is 1
            // here and 0 in onCheckTagOperatorResult.
            host.getHandler().post(new AliasEvent(jPushMessage, jPushFlutterPluginResult, sequence, 1));
        } else {
            Log.i("JPushPlugin", "Unexpected error, callback is null!");
        }
    }

    @Override
    public final void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        int sequence = jPushMessage.getSequence();
        PluginState host = PluginHost.state;
        PendingCallback jPushFlutterPluginResult = host.callbacks.get(sequence);
        if (jPushFlutterPluginResult != null) {
            host.getHandler().post(new AliasEvent(jPushMessage, jPushFlutterPluginResult, sequence, 0));
        } else {
            Log.i("JPushPlugin", "Unexpected error, callback is null!");
        }
    }
}
