package unnamed;

/** A segment of a segment list, numbered by id; a removed segment is skipped and unlinked. */
public final class ListSegment extends LinkedNode {
    public final long id;
    public volatile ListSegment prev;
    public volatile boolean removed;

    public ListSegment(long id, ListSegment prev) {
        this.id = id;
        this.prev = prev;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Links this segment's next to the nearest live segment before it; the tail stays. */
    public void remove() {
        Object next = NEXT_UPDATER.get(this);
        if (next instanceof ListSegment) {
            ListSegment before = prev;
            while (before != null && before.removed) {
                before = before.prev;
            }
            ((ListSegment) next).prev = before;
            if (before != null) {
                NEXT_UPDATER.set(before, next);
            }
        }
    }
}
