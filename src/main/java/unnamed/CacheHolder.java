/*
 * Holds four ConcurrentHashMaps that several threads may use at once; they reject null keys and
 * null values.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Four caches that CacheCleaner empties together. */
public final class CacheHolder {
    public final Map firstCache = new ConcurrentHashMap();
    public final Map secondCache = new ConcurrentHashMap();
    public final Map thirdCache = new ConcurrentHashMap();
    public final Map fourthCache = new ConcurrentHashMap();
}
