/*
 * Holds two lists in public final fields, set once by the constructor.
 */
package unnamed;

import java.util.List;

/** Codec table 0, tag 132. */
public final class ListPair {
    public final List first;
    public final List second;

    public ListPair(List first, List second) {
        this.first = first;
        this.second = second;
    }
}
