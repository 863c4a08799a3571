package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtil {
    private MapUtil() {
    }

    /** A map of the pairs in their order; a later pair replaces an earlier one with the same key. */
    public static Map mapOfPairs(KeyValuePair... pairs) {
        Map map = new LinkedHashMap<>();
        for (KeyValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
