package unnamed;

/**
 * Keeps the last value a chart's entry passed on.
 */
public final class Holder {
    public Object value;
}
