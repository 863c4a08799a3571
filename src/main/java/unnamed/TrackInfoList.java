package unnamed;

import java.util.AbstractList;

/** A fixed list of track infos, as built by a ListBuilder; it cannot be changed. */
public final class TrackInfoList extends AbstractList<Object> {
    private final Object[] items;

    public TrackInfoList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
