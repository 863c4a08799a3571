package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The manager's store; its cache keeps responses by request id. */
public final class ResponseStore {
    public final Cache cache = new Cache();

    public static final class Cache {
        public final Map<Integer, Response> entries = new HashMap<>();
    }
}
