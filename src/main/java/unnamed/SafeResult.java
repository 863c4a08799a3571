package unnamed;

/**
 * The result that a completer sets.
 */
public final class SafeResult extends ResolvableResult {
    public final FutureCompleter completer;

    public SafeResult(FutureCompleter completer) {
        this.completer = completer;
    }
}
