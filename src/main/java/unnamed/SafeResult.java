package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * The result handed out for a completer: only the completer (or a failure while attaching it) sets it.
 */
public final class SafeResult implements ListenableResult {
    public final FutureCompleter completer;
    final ResolvableResult delegate = new ResolvableResult();

    public SafeResult(FutureCompleter completer) {
        this.completer = completer;
    }

    boolean set(Object value) {
        return delegate.set(value);
    }

    public boolean setException(Throwable failure) {
        return delegate.setException(failure);
    }

    public boolean isDone() {
        return delegate.isDone();
    }

    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }
}
