// Stand-in for the JPush SDK's JPushMessage (the SDK isn't served): the result of a tag or alias
// call, matched to the call by its sequence. Error code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    final int sequence;
    int errorCode;
    Set<String> tags;
    String alias;
    String checkTag;
    boolean tagCheckStateResult;

    public JPushMessage(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getAlias() {
        return alias;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }
}
