package unnamed;

/** The states of a lifecycle, in order. */
public enum LifecycleState {
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
