package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.teldetro.teldetro.R;

/**
 * Keeps the app's process alive while a keep-alive flag is set (KeepAliveFlags): a foreground
 * service of type dataSync that shows its own quiet notification on its own channel.
 */
public final class KeepAliveService extends Service {
    public static final String CHANNEL_ID = "teldetro_keepalive";
    public static final int NOTIFICATION_ID = 42;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a restart by the system after both flags were cleared ends at once
        if (!KeepAliveFlags.flagFile(this, "on").exists() && !KeepAliveFlags.flagFile(this, "live").exists()) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String title = getString(R.string.app_name);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService("notification");
            // importance 2 is IMPORTANCE_LOW: listed, but no sound and no pop-up
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, 2));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }

        Notification notification = builder.setSmallIcon(R.drawable.tw_notify).setContentTitle(title)
                .setContentText("保持连接中").setOngoing(true).setShowWhen(false).build();
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
