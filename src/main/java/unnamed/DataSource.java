package unnamed;

/**
 * A chart's data: the listeners (series) it has now.
 */
public interface DataSource {

    ListBuilder getItems();
}
