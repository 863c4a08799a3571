package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Codec table 2, tag 142. */
public final class ItemList {
    public final List items;

    public ItemList(List items) {
        this.items = items;
    }

    /** The builder's items as they are now; later additions to the builder are not seen. */
    public static ItemList from(ListBuilder builder) {
        return new ItemList(new ArrayList(builder));
    }
}
