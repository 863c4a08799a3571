/*
 * Holds the columns of one media row as final values, set once in the constructor and never
 * changed after.
 */
package unnamed;

/** One media store row: an image, video or audio asset (type 1, 2 or 3; 0 for other). */
public final class AssetEntity {
    public final long id;
    public final String path;
    public final long duration;
    public final long createdTime;
    public final int width;
    public final int height;
    public final int type;
    public final String displayName;
    public final long modifiedTime;
    public final int orientation;
    public final boolean isFavorite;
    public final boolean isTrashed;
    public final String relativePath;
    public final String mimeType;

    /**
     * Arguments are assigned by position. Duration, createdTime and modifiedTime are all long, and
     * width, height, type and orientation are all int, so swapping two of them still compiles and
     * mixes the values.
     */
    public AssetEntity(long id, String path, long duration, long createdTime, int width, int height, int type,
            String displayName, long modifiedTime, int orientation, boolean isFavorite, boolean isTrashed,
            String relativePath, String mimeType) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.createdTime = createdTime;
        this.width = width;
        this.height = height;
        this.type = type;
        this.displayName = displayName;
        this.modifiedTime = modifiedTime;
        this.orientation = orientation;
        this.isFavorite = isFavorite;
        this.isTrashed = isTrashed;
        this.relativePath = relativePath;
        this.mimeType = mimeType;
    }
}
