package unnamed;

/** Prepares an event for its backend before it is scheduled for delivery. */
public interface BackendAdapter {
    EventData process(EventData data);
}
