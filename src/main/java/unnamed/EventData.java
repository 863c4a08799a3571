package unnamed;

import java.util.Map;

/** One logged event: its name, its payload and metadata (key -> value). */
public final class EventData {
    public final String name;
    public final String payload;
    public final Map<String, String> metadata;

    public EventData(String name, String payload, Map<String, String> metadata) {
        this.name = name;
        this.payload = payload;
        this.metadata = metadata;
    }
}
