// Stand-in for the JPush SDK's CustomMessage (the SDK isn't served): a push message that shows
// no notification, with the fields the app's receiver and plugin read.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    /** JSON text of the message's extras. */
    public String extra;
}
