package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A node of a lock-free linked list; next is the following node, a closing marker, or null. */
public class LinkedNode {
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "next");

    public volatile Object next;
}
