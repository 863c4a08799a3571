package unnamed;

/** One event scheduled for upload: its dispatcher, destination, processed data and attempt number. */
public final class Delivery {
    public final EventDispatcher dispatcher;
    public final EventPayload payload;
    public final EventData data;
    public final int attempt;

    public Delivery(EventDispatcher dispatcher, EventPayload payload, EventData data, int attempt) {
        this.dispatcher = dispatcher;
        this.payload = payload;
        this.data = data;
        this.attempt = attempt;
    }
}
