package unnamed;

/** The text cues that show at one time. */
public final class CueBatch {
}
