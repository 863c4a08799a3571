package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A handler shared by the callers that post to one looper. */
public final class SharedHandler extends Handler {

    public SharedHandler(Looper looper) {
        super(looper);
    }
}
