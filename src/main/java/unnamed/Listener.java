package unnamed;

/**
 * Receives a chart's values: its series and its renderer.
 */
public interface Listener {

    void onValue(Object value);
}
