package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/** Hands events to their registered backends and schedules their delivery (TaskRunnable 5). */
public final class EventDispatcher {

    /** Takes each delivery to run it later. */
    public interface WorkScheduler {
        void schedule(Delivery delivery);
    }

    public static final Logger logger = Logger.getLogger("EventDispatcher");

    /** Backend name -> backend. */
    public final Map<String, TransportBackend> backendRegistry = new HashMap<>();
    public final WorkScheduler executor;

    public EventDispatcher(WorkScheduler executor) {
        this.executor = executor;
    }
}
