package unnamed;

import java.util.concurrent.Executor;

/**
 * A result that is already there; DONE has the value null.
 */
public final class ImmediateResult implements ListenableResult {
    public static final ImmediateResult DONE = new ImmediateResult(null);
    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
