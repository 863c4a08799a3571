package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes the default handler for camera service callbacks: one asynchronous handler on the main thread.
 */
public final class CameraAccessFactory {
    public static volatile Handler sDefault;

    private CameraAccessFactory() {
    }

    public static Handler getDefault() {
        Handler handler = sDefault;
        if (handler == null) {
            synchronized (CameraAccessFactory.class) {
                handler = sDefault;
                if (handler == null) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                    sDefault = handler;
                }
            }
        }
        return handler;
    }
}
