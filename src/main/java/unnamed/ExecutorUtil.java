package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorUtil {
    // Runs each task at once on the calling thread
    public static final Executor DIRECT = Runnable::run;

    private ExecutorUtil() {
    }

    public static Executor directExecutor() {
        return DIRECT;
    }
}
