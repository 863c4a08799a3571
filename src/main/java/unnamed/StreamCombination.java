package unnamed;

/**
 * Streams that a camera can run at the same time.
 */
public final class StreamCombination {
    public final StreamConfig[] configs;

    public StreamCombination(StreamConfig[] configs) {
        this.configs = configs;
    }
}
