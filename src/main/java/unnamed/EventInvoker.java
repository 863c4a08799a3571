package unnamed;

/** One event, delivered to one listener. */
public interface EventInvoker {
    void invoke(Object listener);
}
