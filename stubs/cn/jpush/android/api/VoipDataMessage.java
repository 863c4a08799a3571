// Stand-in for the JPush SDK's VoipDataMessage (the SDK isn't served): a VoIP push message.
package cn.jpush.android.api;

public class VoipDataMessage {
    public String messageId;
    public String content;
}
