/*
 * Wraps a list of items in a final field; the list is stored as given, not copied.
 */
package unnamed;

import java.util.List;

/** Codec table 2, tag 144. */
public final class ItemSet {
    public final List items;

    public ItemSet(List items) {
        this.items = items;
    }
}
