package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of the requests in flight; a done request's listener is removed. */
public final class RequestTracker {
    // Added on the caller's thread, removed by the task that ends the request.
    public final List listeners = new CopyOnWriteArrayList();
}
