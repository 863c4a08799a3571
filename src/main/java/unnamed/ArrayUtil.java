package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtil {

    /** The values as a fixed-size list, in order. */
    public static List toList(Object... values) {
        return asList(values);
    }

    /** A fixed-size list view of the array. */
    public static List asList(Object... array) {
        return Arrays.asList(array);
    }
}
