/*
 * Pairs a Code constant with a Kind in final fields; either may be null.
 */
package unnamed;

/** Default codec table, tag 136. */
public final class EnumPair {
    public final Code code;
    public final Kind kind;

    public EnumPair(Code code, Kind kind) {
        this.code = code;
        this.kind = kind;
    }
}
