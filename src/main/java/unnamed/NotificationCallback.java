package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Holds the call notification's builder and the caller's picture once it is downloaded
 * (TaskRunnable case 2); MainTask(14) then adds the picture and posts the notification again on
 * the main thread.
 */
public final class NotificationCallback {
    public final Notification.Builder builder;
    public Bitmap bitmap;

    public NotificationCallback(Notification.Builder builder) {
        this.builder = builder;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
