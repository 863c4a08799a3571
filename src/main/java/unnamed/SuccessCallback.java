package unnamed;

/** Receives a successful task's result. */
public interface SuccessCallback {
    void invoke(Object value);
}
