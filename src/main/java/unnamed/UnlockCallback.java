package unnamed;

/**
 * Carries the biometric unlock's outcome back to the Dart side. The prompt's cancel button, its
 * authentication callback and a failure to show it may all report; only the first answer is sent.
 */
public final class UnlockCallback {
    public final ReplyFlag flag;
    public final ChannelResult result;

    public UnlockCallback(ReplyFlag flag, ChannelResult result) {
        this.flag = flag;
        this.result = result;
    }

    public void invoke(Boolean unlocked) {
        if (this.flag.replied) {
            return;
        }
        this.flag.replied = true;
        this.result.success(unlocked);
    }
}
