package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

/**
 * A small map kept in two arrays (the first size slots in use) until it hands its entries over to
 * a delegate map; from then on the delegate holds them.
 */
public final class DelegatingMap implements Serializable {
    public Object[] keys;
    public Object[] values;
    public int size;
    public Map delegate;

    public DelegatingMap(int capacity) {
        keys = new Object[capacity];
        values = new Object[capacity];
    }

    public Map getDelegate() {
        return delegate;
    }

    public void clear() {
        if (delegate != null) {
            delegate.clear();
            return;
        }
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }

    public int size() {
        return delegate != null ? delegate.size() : size;
    }
}
