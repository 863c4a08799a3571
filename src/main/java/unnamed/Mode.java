/*
 * Two constants; code() returns 0 for OFF and 1 for ON.
 */
package unnamed;

/** Codec table 2, tag 130. */
public enum Mode {
    OFF(0),
    ON(1);

    private final int code;

    Mode(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
