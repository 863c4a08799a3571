package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Ends a font load: a failure goes to the caller's callback; either way the load's executor is shut down.
 */
public final class ExecutorCallback {
    public final MediaUtils callback;
    public final ThreadPoolExecutor executor;

    public ExecutorCallback(MediaUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(ByteBuffer font) {
        executor.shutdown();
    }

    public void onFailed(Throwable failure) {
        try {
            callback.onError(failure);
        } finally {
            executor.shutdown();
        }
    }
}
