package unnamed;

/** The track selector's settings that each TrackCandidate is judged against. */
public final class SelectionParameters {
}
