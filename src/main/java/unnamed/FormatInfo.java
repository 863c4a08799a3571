package unnamed;

/** The format of a media track, as reported in a format-changed event. */
public final class FormatInfo {
}
