package unnamed;

import java.util.concurrent.Executor;

/**
 * A result that comes later; listeners run on their executor once it has come.
 */
public interface ListenableResult {

    void addListener(Runnable listener, Executor executor);
}
