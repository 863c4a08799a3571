// Stand-in for the JPush SDK's NotificationMessage (SDK not served): a shown push notification.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** JSON text of the message's extras. */
    public String notificationExtras;
}
