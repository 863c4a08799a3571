package unnamed;

/**
 * Whether a reply has already gone back to the Dart side; shared by the callbacks of one call.
 */
public final class ReplyFlag {
    public boolean replied;
}
