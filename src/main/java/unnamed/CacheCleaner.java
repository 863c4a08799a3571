/*
 * Implements Clearable by emptying all four caches of the CacheHolder it was given, in a fixed
 * order, each time clearAll runs.
 */
package unnamed;

public final class CacheCleaner implements Clearable {
    public final CacheHolder holder;

    public CacheCleaner(CacheHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void clearAll() {
        this.holder.firstCache.clear();
        this.holder.secondCache.clear();
        this.holder.thirdCache.clear();
        this.holder.fourthCache.clear();
    }
}
