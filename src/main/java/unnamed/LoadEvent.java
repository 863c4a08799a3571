package unnamed;

/** Where and when a load happened. */
public final class LoadEvent {
}
