package unnamed;

import cn.jpush.android.api.NotificationMessage;

import java.util.LinkedHashMap;

/**
 * Sends one push notification to the Dart side, by kind: 0 arrived, 1 opened, 2 not shown, 3
 * in-app message shown, 4 in-app message tapped.
 */
public final class NotificationEvent implements Runnable {
    private static final String[] METHODS = {"onReceiveNotification", "onOpenNotification", "onNotifyMessageUnShow", "onInAppMessageShow", "onInAppMessageClick"};
    public final NotificationMessage message;
    public final int kind;

    public NotificationEvent(NotificationMessage message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("msgId", message.msgId);
        data.put("title", message.notificationTitle);
        data.put("content", message.notificationContent);
        data.put("extras", message.notificationExtras);
        PluginHost.state.invokeMethod(data, null, METHODS[kind]);
    }
}
