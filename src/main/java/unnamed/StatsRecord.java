package unnamed;

/** A listener's running playback statistics, filled in by the events it receives. */
public final class StatsRecord {
    public FormatInfo format;
    public long firstTotal;
    public long secondTotal;
    public int dataType;
}
