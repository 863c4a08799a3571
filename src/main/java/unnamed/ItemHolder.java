package unnamed;

/** A named entry (a URL or id) and its listener, which may be null. */
public final class ItemHolder {
    public final String name;
    public final Listener2 listener;

    public ItemHolder(String name, Listener2 listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public Listener2 getListener() {
        return listener;
    }
}
