package unnamed;

import java.io.Serializable;
import java.util.Arrays;

/** A compact store of values: the first count slots of values are in use. */
public final class ValueStore implements Serializable {
    public Object[] values;
    public int count;

    public ValueStore(int capacity) {
        values = new Object[capacity];
    }

    public void clearAll() {
        Arrays.fill(values, 0, count, null);
        count = 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < count; i++) {
            if (MediaUtils.equalsNullable(value, values[i])) {
                return true;
            }
        }
        return false;
    }
}
