package unnamed;

/** Small numeric helpers. */
public final class ValueUtil {

    /** value kept within [min, max]. */
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
