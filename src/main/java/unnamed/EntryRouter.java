package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Routes map entries to the table kept for their key; a later entry replaces one of the same key. */
public final class EntryRouter {
    public final Map<Key, Map<Object, Object>> tables = new HashMap<>();

    public synchronized void dispatch(Key key, Map.Entry entry) {
        Map<Object, Object> table = tables.get(key);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(key, table);
        }
        table.put(entry.getKey(), entry.getValue());
    }
}
