// Stand-in for the JPush SDK's JPushMessageReceiver (the SDK isn't served): the receiver the SDK
// calls for each push event. Its members do nothing; the SDK's own notification is null here.
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationCustomButton;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.api.VoipDataMessage;

/**
 * Receives push events through callbacks that subclasses override. In this stub onReceive is
 * empty, so a delivered broadcast reaches none of these callbacks, unlike the SDK, whose onReceive
 * hands each event to the matching callback.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) { }

    public Notification getNotification(Context context, NotificationMessage message) {
        return null;
    }

    public boolean isNeedShowNotification(Context context, NotificationMessage message, String channelId) {
        return true;
    }

    public void onRegister(Context context, String registrationId) { }
    public void onMessage(Context context, CustomMessage message) { }
    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }
    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) { }
    public void onInAppMessageShow(Context context, NotificationMessage message) { }
    public void onInAppMessageClick(Context context, NotificationMessage message) { }
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) { }
    public void onConnected(Context context, boolean isConnected) { }
    public void onCommandResult(Context context, CmdMessage message) { }
    public void onVoipMessage(Context context, VoipDataMessage message) { }
    public void onNotifyButtonClick(Context context, NotificationCustomButton button) { }
    public void onTagOperatorResult(Context context, JPushMessage message) { }
    public void onAliasOperatorResult(Context context, JPushMessage message) { }
    public void onCheckTagOperatorResult(Context context, JPushMessage message) { }
}
