/*
 * Two constants, each with a fixed int that code() returns: NONE gives 0, SOME gives 1.
 */
package unnamed;

/** Default codec table, tag 130. */
public enum Code {
    NONE(0),
    SOME(1);

    private final int code;

    Code(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
