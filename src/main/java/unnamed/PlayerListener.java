/*
 * Declares four callbacks, one for each kind of player event, each taking that event's data.
 */
package unnamed;

/** Receives the player's events. */
public interface PlayerListener {
    void onMetadata(MetadataInfo metadata);

    void onAudioSettings(AudioSettings settings);

    void onCues(CueBatch cues);

    void onPlaybackSettings(PlaybackSettings settings);
}
