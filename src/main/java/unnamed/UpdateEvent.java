package unnamed;

/** One update handed to an UpdateListener. */
public final class UpdateEvent {
    public final Object value;

    public UpdateEvent(Object value) {
        this.value = value;
    }
}
