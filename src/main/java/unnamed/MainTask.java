package unnamed;

import android.app.NotificationManager;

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
                // Post the call notification again, now with the caller's picture
                NotificationManager nm = (NotificationManager) first;
                NotificationCallback callback = (NotificationCallback) second;
                nm.notify(41, callback.builder.setLargeIcon(callback.bitmap).build());
                break;
            }
        }
    }
}
