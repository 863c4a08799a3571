package unnamed;

/** A named entry (a URL or id) and its listener, which may be null. */
public final class ItemHolder {
    public final String name;
    public final EntryListener listener;

    public ItemHolder(String name, EntryListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public EntryListener getListener() {
        return listener;
    }
}
