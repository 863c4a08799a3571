/*
 * Two constants; code() returns 0 for FIRST and 1 for SECOND.
 */
package unnamed;

/** Default codec table, tag 129. */
public enum Kind {
    FIRST(0),
    SECOND(1);

    private final int code;

    Kind(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
