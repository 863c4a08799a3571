package unnamed;

/** Where an event goes: the name of the backend registered for it. */
public final class EventPayload {
    public final String backendName;

    public EventPayload(String backendName) {
        this.backendName = backendName;
    }
}
