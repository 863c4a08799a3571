package unnamed;

public final class CameraFactory {

    /** The value kept within min..max. */
    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : Math.min(value, max);
    }

    /** The span from from up to, not including, until. */
    public static IntSpan rangeUntil(int from, int until) {
        if (until <= Integer.MIN_VALUE) {
            return new IntSpan(1, 0, 1);
        }
        return new IntSpan(from, until - 1, 1);
    }
}
