package unnamed;

/** A session of a Manager; it registers itself as the manager's session. */
public final class Session {
    public final Manager manager;
    public String sessionId;

    public Session(Manager manager) {
        this.manager = manager;
        manager.session = this;
    }
}
