package unnamed;

/** The ints from first to last inclusive, by step; empty when last is before first. */
public final class IntSpan {
    public final int first;
    public final int last;
    public final int step;

    public IntSpan(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
