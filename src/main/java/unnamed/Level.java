/*
 * Two constants; code() returns 0 for LOW and 1 for HIGH.
 */
package unnamed;

/** Codec table 2, tag 129. */
public enum Level {
    LOW(0),
    HIGH(1);

    private final int code;

    Level(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
