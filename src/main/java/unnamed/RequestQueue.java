package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs submitted requests on its executor. pendingCount (guarded by lock) counts the requests
 * handed in and not yet finished: the caller raises it, the queue lowers it when one ends.
 */
public final class RequestQueue {
    public final Object lock = new Object();
    public int pendingCount;
    public final Executor executor;

    public RequestQueue(Executor executor) {
        this.executor = executor;
    }

    public void submit(final PendingRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The count drops even when the work throws.
                try {
                    request.work.run();
                } finally {
                    synchronized (lock) {
                        --pendingCount;
                    }
                }
            }
        });
    }
}
