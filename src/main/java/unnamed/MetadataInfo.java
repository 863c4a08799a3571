package unnamed;

/** Media metadata (title, artist, artwork) reported by the player. */
public final class MetadataInfo {
}
