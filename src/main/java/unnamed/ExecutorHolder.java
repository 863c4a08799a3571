package unnamed;

import java.util.concurrent.ExecutorService;

/** The executor shared by pending AudioTrack releases; its last user (TaskRunnable 1) shuts it down. */
public final class ExecutorHolder {
    public static final Object lock = new Object();
    public static int refCount;
    public static ExecutorService executor;
}
