package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns the session and the store of responses. Changes are seen by readers only after refresh:
 * sessionId always, the cached responses only when dirty.
 */
public final class Manager {
    public Session session;
    public final ResponseStore store;
    public boolean dirty;
    public String currentSessionId;
    public Map<Integer, Response> published = new HashMap<>();

    public Manager(ResponseStore store) {
        this.store = store;
    }

    public void refresh() {
        currentSessionId = session.sessionId;
        if (dirty) {
            published = new HashMap<>(store.cache.entries);
            dirty = false;
        }
    }
}
