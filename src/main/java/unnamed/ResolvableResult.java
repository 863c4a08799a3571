/*
 * A one-shot future. set and setException store the outcome under the object's lock, wake threads
 * blocked in get, and then run the queued listeners outside the lock. addListener queues a wrapper
 * that hands the listener to the given executor. If the result is already done, it hands the
 * listener over at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A result that is set once, with a value or a failure; later sets are ignored.
 */
public class ResolvableResult implements ListenableResult {
    public final ArrayList<Runnable> listeners = new ArrayList<>();
    public boolean done;
    public Object value;
    public Throwable failure;

    public boolean set(Object value) {
        return complete(value, null);
    }

    public boolean setException(Throwable failure) {
        return complete(null, failure);
    }

    private boolean complete(Object value, Throwable failure) {
        ArrayList<Runnable> waiting;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            this.value = value;
            this.failure = failure;
            // The listeners are copied and cleared inside the lock and run after it, so they run
            // without holding the lock and the list is not changed while they run.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Runnable listener : waiting) {
            listener.run();
        }
        return true;
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        // The loop waits again on spurious wakeups.
        while (!done) {
            wait();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!done) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }
}
