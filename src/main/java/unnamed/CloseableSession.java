package unnamed;

/** Something closed once a task completes. */
public interface CloseableSession {
    void close();
}
