package unnamed;

import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

// A task posted to the main thread; kind selects which task runs.
public final class MainTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MainTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                // Post the call notification again with the caller's picture, only while 41 still shows that call
                NotificationManager nm = (NotificationManager) first;
                NotificationCallback callback = (NotificationCallback) second;
                String callId = callback.builder.getExtras().getString("tw_call_id");
                for (StatusBarNotification shown : nm.getActiveNotifications()) {
                    if (shown.getId() == 41 && NotificationHelper.areEqual(callId, shown.getNotification().extras.getString("tw_call_id"))) {
                        nm.notify(41, callback.builder.setLargeIcon(callback.bitmap).build());
                    }
                }
                break;
            }
        }
    }
}
