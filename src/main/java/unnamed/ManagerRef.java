package unnamed;

/** Points at the Manager that owns the session. */
public final class ManagerRef {
    public final Manager owner;

    public ManagerRef(Manager owner) {
        this.owner = owner;
    }
}
