// Stand-in for the JPush SDK's VoipDataMessage (SDK not served): a VoIP push message.
package cn.jpush.android.api;

public class VoipDataMessage {
    public String messageId;
    public String content;
}
