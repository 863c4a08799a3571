package unnamed;

/**
 * Holds the platform's transition implementation.
 */
public final class TransitionStubHolder {
    public static final TransitionStub stub = new TransitionStub();

    private TransitionStubHolder() {
    }
}
