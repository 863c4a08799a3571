// Stand-in for the JPush SDK's NotificationCustomButton (the SDK isn't served): a tapped button
// of a push notification.
package cn.jpush.android.api;

public class NotificationCustomButton {
    public String msgId;
    public String name;
    public String action;
}
