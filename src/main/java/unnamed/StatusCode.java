/*
 * Two status values, each holding a fixed integer that code() returns.
 */
package unnamed;

/** Codec table 0, tag 129. */
public enum StatusCode {
    OK(0),
    FAILED(1);

    private final int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
