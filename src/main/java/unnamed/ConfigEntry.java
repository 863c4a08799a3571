/*
 * Holds two nullable Boolean flags and an options map in final fields; the map is stored as given,
 * not copied.
 */
package unnamed;

import java.util.Map;

/** Codec table 1, tag 129. */
public final class ConfigEntry {
    public final Boolean enabled;
    public final Boolean visible;
    public final Map options;

    public ConfigEntry(Boolean enabled, Boolean visible, Map options) {
        this.enabled = enabled;
        this.visible = visible;
        this.options = options;
    }
}
