package unnamed;

/** The audio attributes the player uses. */
public final class AudioSettings {
}
