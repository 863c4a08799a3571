// Stand-in for the JPush SDK's CustomMessage (SDK not served): a push message that shows no notification.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    /** JSON text of the message's extras. */
    public String extra;
}
