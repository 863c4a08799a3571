package unnamed;

/** A request's response body. */
public final class Response {
    public final String body;

    public Response(String body) {
        this.body = body;
    }
}
