package unnamed;

import java.util.concurrent.Executor;

/** A worker that jobs are handed to (TaskRunnable 10) and a flag picking a runnable (TaskRunnable 11). */
public final class ControllerHolder {
    public final Executor worker;
    public boolean enabled;

    public ControllerHolder(Executor worker) {
        this.worker = worker;
    }
}
