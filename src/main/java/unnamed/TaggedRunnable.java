package unnamed;

/**
 * Small camera tasks; kind picks which: 20 fetches availability, 23 ends one camera's release, 24 ends a shutdown.
 */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaggedRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                // The fetcher's current availability, or a failure when none was reported yet
                AvailabilityFetcher fetcher = (AvailabilityFetcher) first;
                FutureCompleter completer = (FutureCompleter) second;
                Boolean available = fetcher.available;
                if (available == null) {
                    completer.setException(new IllegalStateException("availability not known yet"));
                } else {
                    completer.set(available);
                }
                break;
            }
            case 23: {
                // One camera is released; the last one completes the registry's teardown
                CameraRegistry registry = (CameraRegistry) first;
                synchronized (registry.lock) {
                    registry.releasing.remove(second);
                    if (registry.releasing.isEmpty() && registry.deinitCompleter != null) {
                        FutureCompleter deinitCompleter = registry.deinitCompleter;
                        registry.deinitCompleter = null;
                        registry.deinitFuture = null;
                        deinitCompleter.set(null);
                    }
                }
                break;
            }
            case 24: {
                // The registry's teardown is done: the caller's shutdown completes
                ((FutureCompleter) second).set(null);
                break;
            }
            default:
                break;
        }
    }
}
