package unnamed;

/**
 * Drives a chart: the source of its values and the store they go to.
 */
public final class Controller {
    public final Source source;
    public final Store store;

    public Controller(Source source, Store store) {
        this.source = source;
        this.store = store;
    }
}
