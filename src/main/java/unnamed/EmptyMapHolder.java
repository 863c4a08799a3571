/*
 * Shares one empty immutable map; the private constructor blocks instances.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
    public static final Map instance = Collections.emptyMap();

    private EmptyMapHolder() {
    }
}
