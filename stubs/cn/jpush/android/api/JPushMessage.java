// Stand-in for the JPush SDK's JPushMessage (SDK not served): the result of a tag or alias
// call, matched to the call by its sequence. Error code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int sequence;
    public int errorCode;
    public Set<String> tags;
    public String alias;
    public String checkTag;
    public boolean tagCheckStateResult;

    public JPushMessage(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }
}
