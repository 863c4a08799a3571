package unnamed;

/** The audio driver's options: whether the speaker is the route when no mode is given, and the audio mode set on start. */
public final class Options {
    public final boolean speakerOn;
    public final int audioMode;

    public Options(boolean speakerOn, int audioMode) {
        this.speakerOn = speakerOn;
        this.audioMode = audioMode;
    }
}
