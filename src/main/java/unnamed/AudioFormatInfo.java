package unnamed;

/** The audio format reported to a decoder's onEvent. */
public final class AudioFormatInfo {
}
