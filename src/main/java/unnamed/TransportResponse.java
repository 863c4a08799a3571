package unnamed;

import java.net.URL;

/** An upload's outcome: the status code, a redirect's target (or null), the server's wait time. */
public final class TransportResponse {
    public final int statusCode;
    public final URL redirectUrl;
    public final long waitMillis;

    public TransportResponse(int statusCode, URL redirectUrl, long waitMillis) {
        this.statusCode = statusCode;
        this.redirectUrl = redirectUrl;
        this.waitMillis = waitMillis;
    }
}
