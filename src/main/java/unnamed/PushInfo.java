/*
 * Holds an integer code, integer flags and a label, none of which can change after construction.
 */
package unnamed;

public final class PushInfo {
    public final int code;
    public final int flags;
    public final String label;

    public PushInfo(int code, int flags, String label) {
        this.code = code;
        this.flags = flags;
        this.label = label;
    }

    /**
     * Only flags, label and code are stored. reserved and reservedFlags are dropped, and the
     * parameter order differs from the three-argument constructor.
     */
    public PushInfo(int flags, String label, long reserved, int code, int reservedFlags) {
        this.label = label;
        this.flags = flags;
        this.code = code;
    }
}
