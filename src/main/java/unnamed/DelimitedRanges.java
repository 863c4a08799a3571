package unnamed;

/**
 * The input to split and the finder of its delimiters; RegexMatchIterator walks the ranges
 * between them.
 */
public final class DelimitedRanges {
    public final String input;
    public final MatchFinder nextMatchFinder;

    public DelimitedRanges(String input, MatchFinder nextMatchFinder) {
        this.input = input;
        this.nextMatchFinder = nextMatchFinder;
    }

    /** Finds the next delimiter at or after from: a KeyValuePair of its index and length, or null. */
    public interface MatchFinder {
        Object find(String input, int from);
    }
}
