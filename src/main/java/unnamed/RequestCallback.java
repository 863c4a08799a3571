package unnamed;

/** Receives a request to be queued. */
public interface RequestCallback {
    void onRequest(PendingRequest request);
}
