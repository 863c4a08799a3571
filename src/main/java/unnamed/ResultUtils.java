package unnamed;

public final class ResultUtils {

    /** A failed result: no value (first) and the failure (second). */
    public static ResultTriple createFailure(Throwable failure) {
        return new ResultTriple(null, failure, null);
    }
}
