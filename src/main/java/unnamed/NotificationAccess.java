/*
 * Looks up the NotificationManager once at construction and keeps it in a final field for later
 * use.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/** The notification service of a context. */
public final class NotificationAccess {
    public final NotificationManager manager;

    public NotificationAccess(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
