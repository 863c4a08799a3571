package unnamed;

import java.util.List;

/** Gets either the result list or the error of one request. */
public interface Callback {
    void onResult(List result);

    void onError(Throwable error);
}
