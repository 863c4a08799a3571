package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The default handler for camera service callbacks: one asynchronous handler on the main thread.
 */
public final class CameraAccessFactory {
    public static Handler sDefault;

    private CameraAccessFactory() {
    }

    public static synchronized Handler getDefault() {
        if (sDefault == null) {
            sDefault = Handler.createAsync(Looper.getMainLooper());
        }
        return sDefault;
    }
}
