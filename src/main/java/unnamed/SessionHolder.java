package unnamed;

import java.util.concurrent.Executor;

/** A worker that jobs are handed to (TaskRunnable 8) and a flag picking a runnable (TaskRunnable 9). */
public final class SessionHolder {
    public final Executor worker;
    public boolean enabled;

    public SessionHolder(Executor worker) {
        this.worker = worker;
    }
}
