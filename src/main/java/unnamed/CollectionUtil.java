package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Copying additions to collections.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** A new list with the collection's items followed by the element; the collection is unchanged. */
    public static ArrayList plus(Collection collection, Object element) {
        ArrayList list = new ArrayList(collection.size() + 1);
        list.addAll(collection);
        list.add(element);
        return list;
    }
}
