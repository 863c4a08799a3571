package unnamed;

/** Default codec table, tag 132. */
public final class Triple {
    public final Boolean first;
    public final Boolean second;
    public final Long third;

    public Triple(Boolean first, Boolean second, Long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
