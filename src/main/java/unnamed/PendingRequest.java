package unnamed;

/** A request waiting in a RequestQueue; its work runs when the queue gets to it. */
public final class PendingRequest {
    public final Runnable work;

    public PendingRequest(Runnable work) {
        this.work = work;
    }
}
