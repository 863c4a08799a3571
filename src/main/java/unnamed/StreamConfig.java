package unnamed;

/**
 * One stream of a combination: its format and size.
 */
public final class StreamConfig {
    public final StreamFormat format;
    public final StreamSize size;

    public StreamConfig(StreamFormat format, StreamSize size) {
        this.format = format;
        this.size = size;
    }

    public static StreamConfig create(StreamFormat format, StreamSize size) {
        return new StreamConfig(format, size);
    }
}
