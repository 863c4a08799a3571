package unnamed;

/** The media source's event dispatcher that builds each TaggedDispatcher event. */
public final class SourceEventDispatcher {
}
