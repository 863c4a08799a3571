package unnamed;

/** Turns a time in microseconds into a position in the stream. */
public interface TimestampConverter {
    long toTargetTime(long timeUs);
}
