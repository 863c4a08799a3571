package unnamed;

/**
 * The size of one stream in pixels.
 */
public final class StreamSize {
    public final int width;
    public final int height;

    public StreamSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
