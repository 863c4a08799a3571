package unnamed;

/** Points at the Manager that owns the session. */
public final class SessionHolder2 {
    public final Manager owner;

    public SessionHolder2(Manager owner) {
        this.owner = owner;
    }
}
