package unnamed;

/** A listener registered with a RequestTracker for one request. */
public final class RequestEntry {
    public final Request request;

    public RequestEntry(Request request) {
        this.request = request;
    }
}
