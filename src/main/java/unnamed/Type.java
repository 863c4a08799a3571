/*
 * Two-value enum in which each constant carries a fixed int code, read through code().
 */
package unnamed;

/** Default codec table, tag 131. */
public enum Type {
    PLAIN(0),
    RICH(1);

    private final int code;

    Type(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
