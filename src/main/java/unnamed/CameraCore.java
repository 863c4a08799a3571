package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The camera core: its registry of cameras, the worker that watches them and the executor its work runs on.
 */
public final class CameraCore {
    public final CameraRegistry registry;
    public final ExecutorService monitor;
    public final Executor executor;

    public CameraCore(CameraRegistry registry, ExecutorService monitor, Executor executor) {
        this.registry = registry;
        this.monitor = monitor;
        this.executor = executor;
    }
}
