package unnamed;

import java.util.List;

/** The events sent together in one request. */
public final class BatchedRequest {
    public final List<EventData> events;

    public BatchedRequest(List<EventData> events) {
        this.events = events;
    }
}
