package unnamed;

/**
 * Starts the work that will finish a completer; returns a tag that names that work.
 */
public interface CompleterAttacher {

    Object attachCompleter(FutureCompleter completer);
}
