package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The open cameras by id, and the teardown that releases them (one shared result while it runs).
 */
public final class CameraRegistry {
    public final Object lock = new Object();
    public final LinkedHashMap<String, ManagedCamera> cameras = new LinkedHashMap<>();
    public final HashSet<ManagedCamera> releasing = new HashSet<>();
    public ListenableResult deinitFuture;
    public FutureCompleter deinitCompleter;
}
