package unnamed;

import java.net.URL;

/** One upload: where to post it, the API key (null for none) and the batch. */
public final class TransportRequest {
    public final URL url;
    public final String apiKey;
    public final BatchedRequest body;

    public TransportRequest(URL url, String apiKey, BatchedRequest body) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
    }
}
