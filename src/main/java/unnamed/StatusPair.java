/*
 * Pairs a status code with a message, both fixed at construction.
 */
package unnamed;

/** Codec table 0, tag 130. */
public final class StatusPair {
    public final StatusCode code;
    public final String message;

    public StatusPair(StatusCode code, String message) {
        this.code = code;
        this.message = message;
    }
}
