package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.teldetro.teldetro.MainActivity;
import com.teldetro.teldetro.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Message notifications (from the Dart side and from push) and small logging helpers. */
public final class NotificationHelper {

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The log tag of a transport component. */
    public static String tagFor(String name) {
        return "TRuntime." + name;
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tagFor(tag), message, error);
    }

    public static void debug(String tag, String format, Object arg) {
        if (Log.isLoggable(tagFor(tag), Log.DEBUG)) Log.d(tagFor(tag), String.format(format, arg));
    }

    /**
     * Posts a message, one notification per thread (id thread.hashCode() & Integer.MAX_VALUE) on
     * the sound's channel, listing the thread's last lines while it still shows; a readable image
     * file as icon is the large picture.
     */
    public static void showMessage(Context ctx, String title, String body, String icon, String thread, String sound) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = thread.hashCode() & Integer.MAX_VALUE;
        boolean showing = false;
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == id) showing = true;
        }
        List<String> lines;
        if (showing) {
            lines = AlertChannels.addLine(ctx, thread, body);
        } else {
            AlertChannels.clearThread(ctx, thread, body);
            lines = Collections.singletonList(body);
        }
        Notification.Builder builder = builder(ctx, AlertChannels.prepareTone(ctx, sound), title, body, thread);
        if (lines.size() > 1) {
            Notification.InboxStyle style = new Notification.InboxStyle();
            for (String line : lines) style.addLine(line);
            builder.setStyle(style).setNumber(lines.size());
        }
        Bitmap picture = new File(icon).canRead() ? BitmapFactory.decodeFile(icon) : null;
        if (picture != null) builder.setLargeIcon(picture);
        manager.notify(id, builder.build());
    }

    /** A push message's notification, not posted: thread and sound from the extras JSON (else throws). */
    public static Notification buildNotification(Context ctx, String title, String body, String extras) throws JSONException {
        String sound = new JSONObject(extras).optString("sound");
        return builder(ctx, AlertChannels.prepareTone(ctx, sound), title, body, TextCodec.threadOf(extras)).build();
    }

    /** A plain title and body notification on the default channel, not posted. */
    public static Notification buildSimpleNotification(Context ctx, String title, String body) {
        return builder(ctx, AlertChannels.prepareTone(ctx, "default"), title, body, "").build();
    }

    // tapping opens MainActivity with the "thread" extra (none for an empty thread)
    private static Notification.Builder builder(Context ctx, String channel, String title, String body, String thread) {
        Intent open = new Intent(ctx, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (thread.length() > 0) open.putExtra("thread", thread);
        PendingIntent content = PendingIntent.getActivity(ctx, thread.hashCode() & Integer.MAX_VALUE, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(ctx, channel) : new Notification.Builder(ctx);
        return builder.setSmallIcon(R.drawable.tw_notify).setContentTitle(title).setContentText(body)
                .setContentIntent(content).setAutoCancel(true).setCategory(Notification.CATEGORY_MESSAGE);
    }
}
