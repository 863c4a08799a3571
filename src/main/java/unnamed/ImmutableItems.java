package unnamed;

/** Entry point for building fixed lists. */
public final class ImmutableItems {

    public static ListBuilder builder() {
        return new ListBuilder();
    }
}
