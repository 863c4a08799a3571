/*
 * Iterates the first count slots of a ValueStore, returning them one at a time. next() remembers
 * the slot it returned in last, so that remove() can take exactly that slot out.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a ValueStore's values in slot order; remove() closes the gap. */
public final class ValueStoreIterator implements Iterator {
    public final ValueStore store;
    public int index;
    public int last = -1;

    public ValueStoreIterator(ValueStore store) {
        this.store = store;
    }

    @Override
    public boolean hasNext() {
        return index < store.count;
    }

    @Override
    public Object next() {
        if (index >= store.count) {
            throw new NoSuchElementException();
        }
        last = index;
        return store.values[index++];
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        Object[] values = store.values;
        // Shifts the later slots down by one and nulls the freed last slot. For example, [a,b,c]
        // with a just returned becomes [b,c], and index is rewound to 0 so that b comes next.
        // Setting last to -1 makes a second remove without a next throw.
        System.arraycopy(values, last + 1, values, last, store.count - last - 1);
        values[--store.count] = null;
        index = last;
        last = -1;
    }
}
