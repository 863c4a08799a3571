package unnamed;

/** Two counts reported by one event, added to a StatsRecord's totals. */
public final class CounterSnapshot {
    public final int firstCount;
    public final long secondCount;

    public CounterSnapshot(int firstCount, long secondCount) {
        this.firstCount = firstCount;
        this.secondCount = secondCount;
    }
}
