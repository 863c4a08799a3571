// Stand-in for the JPush SDK's NotificationCustomButton (SDK not served): a tapped button of a notification.
package cn.jpush.android.api;

public class NotificationCustomButton {
    public String msgId;
    public String name;
    public String action;
}
