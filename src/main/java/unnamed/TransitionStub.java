package unnamed;

/**
 * The transition implementation that fragment transitions use.
 */
public final class TransitionStub {
}
