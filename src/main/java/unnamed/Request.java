package unnamed;

/** A tracked request, named by its URL. */
public final class Request {
    public final String url;

    public Request(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
