package unnamed;

import java.util.Collection;

/**
 * Sizes for iterables whose length may not be known up front.
 */
public final class IterableUtil {

    private IterableUtil() {
    }

    /** The collection's size, or 10 as a starting capacity for an iterable of unknown length. */
    public static int collectionSize(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
