package unnamed;

/** A group of tracks carrying the same content; length is the number of tracks. */
public final class TrackGroupInfo {
    public final int length;

    public TrackGroupInfo(int length) {
        this.length = length;
    }
}
