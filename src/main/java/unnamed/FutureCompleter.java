package unnamed;

/**
 * Completes a SafeResult from callback code; tag names what it waits for.
 */
public final class FutureCompleter {
    public Object tag;
    public SafeResult future;
    public ResolvableResult cancellationFuture;

    /**
     * Sets the value; true when this completed the result. After that the completer lets go of it.
     */
    public boolean set(Object value) {
        SafeResult result = future;
        boolean wasSet = result != null && result.set(value);
        if (wasSet) {
            completed();
        }
        return wasSet;
    }

    public boolean setException(Throwable failure) {
        SafeResult result = future;
        boolean wasSet = result != null && result.setException(failure);
        if (wasSet) {
            completed();
        }
        return wasSet;
    }

    private void completed() {
        tag = null;
        future = null;
        cancellationFuture = null;
    }
}
