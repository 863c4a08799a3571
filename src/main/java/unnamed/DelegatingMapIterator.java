/*
 * Iterates the first size slots of a DelegatingMap's key or value array directly, without looking
 * at any delegate; remove() shifts later slots left so that the arrays stay packed.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a DelegatingMap's own arrays: kind 0 gives keys, any other kind values. */
public final class DelegatingMapIterator implements Iterator {
    public final DelegatingMap map;
    public final int kind;
    public int index;
    public int last = -1;

    public DelegatingMapIterator(DelegatingMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        if (index >= map.size) {
            throw new NoSuchElementException();
        }
        last = index++;
        return kind == 0 ? map.keys[last] : map.values[last];
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        // Counts the slots after last. For example, size 5 and last 1 give 3 slots (2..4), each
        // moved down by one.
        int moved = map.size - last - 1;
        System.arraycopy(map.keys, last + 1, map.keys, last, moved);
        System.arraycopy(map.values, last + 1, map.values, last, moved);
        map.size--;
        map.keys[map.size] = null;
        map.values[map.size] = null;
        // Stepping index back to last makes the next call return the element that slid into the
        // removed slot; resetting last makes a second remove throw.
        index = last;
        last = -1;
    }
}
