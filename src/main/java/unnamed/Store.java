package unnamed;

/**
 * What a chart's controller feeds: the series from the last run (an ItemList of listeners), the first of them,
 * the renderer, the entry that passes values on, and the holder of the last value.
 */
public final class Store {
    public ItemList items;
    public Listener head;
    public Listener target;
    public Listener current;
    public Holder holder;

    /**
     * The entry for these series: each value goes to the holder (when there is one) and then to every series.
     */
    public static Listener create(Source source, ItemList items, Listener head, Holder holder) {
        return value -> {
            if (holder != null) {
                holder.value = value;
            }
            for (Object item : items.items) {
                ((Listener) item).onValue(value);
            }
        };
    }

    /**
     * Passes the value to the current entry, then to the renderer.
     */
    public void update(Object value) {
        current.onValue(value);
        if (target != null) {
            target.onValue(value);
        }
    }
}
