package unnamed;

import java.util.concurrent.Executor;

/**
 * A result that is already there; DONE's value is null.
 */
public final class ImmediateResult implements ListenableResult {
    public static final ImmediateResult DONE = new ImmediateResult();

    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
