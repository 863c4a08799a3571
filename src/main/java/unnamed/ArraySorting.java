package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Sorted copies of arrays. */
public final class ArraySorting {

    /** A sorted copy of the array as a list; the array itself is left as it was. */
    public static <T> List<T> sortedWith(T[] array, Comparator<? super T> comparator) {
        T[] copy = array.clone();
        Arrays.sort(copy, comparator);
        return Arrays.asList(copy);
    }
}
