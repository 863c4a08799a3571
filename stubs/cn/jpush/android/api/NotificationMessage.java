// Stand-in for the JPush SDK's NotificationMessage (the SDK isn't served): a shown push
// notification, with the fields the app's receiver and plugin read.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** JSON text of the message's extras. */
    public String notificationExtras;
}
