package unnamed;

/**
 * Completes a SafeResult from callback code; tag names what it waits for. Once it has completed the
 * result it lets go of it.
 */
public final class FutureCompleter {
    public Object tag;
    public SafeResult future;
    public ResolvableResult cancellationFuture;

    public boolean set(Object value) {
        return completed(future != null && future.set(value));
    }

    public boolean setException(Throwable failure) {
        return completed(future != null && future.setException(failure));
    }

    private boolean completed(boolean wasSet) {
        if (wasSet) {
            tag = null;
            future = null;
            cancellationFuture = null;
        }
        return wasSet;
    }
}
