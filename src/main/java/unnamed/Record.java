/*
 * Carries a name, a Level, an untyped property map, details and a boxed number, fixed at
 * construction; any of them may be null.
 */
package unnamed;

import java.util.Map;

/** Codec table 2, tag 137. */
public final class Record {
    public final String name;
    public final Level level;
    public final Map properties;
    public final String details;
    public final Long number;

    public Record(String name, Level level, Map properties, String details, Long number) {
        this.name = name;
        this.level = level;
        // The map is kept as passed, so the caller's later changes show through.
        this.properties = properties;
        this.details = details;
        this.number = number;
    }
}
