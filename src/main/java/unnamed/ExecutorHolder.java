package unnamed;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor shared by pending AudioTrack releases; its last user (TaskRunnable 1) shuts it down. */
public final class ExecutorHolder {
    public static final Object lock = new Object();
    public static int refCount;
    public static ExecutorService executor;

    /**
     * Releases the track on the shared executor (made when there is none) and posts the callback to
     * this thread's looper when done.
     */
    public static void releaseAsync(AudioTrack track, ReleaseCallback callback) {
        Handler handler = new Handler(Looper.myLooper());
        synchronized (lock) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            ++refCount;
            executor.execute(new TaskRunnable(track, handler, callback, 1));
        }
    }
}
