package unnamed;

/** Holds the player whose current media metadata a kind 13 event reports. */
public final class PlayerHolder {

    /** The player's state that events read. */
    public static final class Player {
        public MetadataInfo mediaMetadata;
    }

    public final Player player;

    public PlayerHolder(Player player) {
        this.player = player;
    }
}
