package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.teldetro.teldetro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The app's notification channels, one per sound, and the lines each thread's notification shows. */
public final class AlertChannels {
    // the most lines a thread's notification shows
    private static final int MAX_LINES = 6;

    /**
     * Makes the sound's channel (high importance) and returns its id: "teldetro" for "default" or
     * "", else "teldetro_msg_<sound>", silent for "none", else playing raw tw_<sound> if it exists.
     */
    public static String prepareTone(Context context, String sound) {
        boolean plain = sound.length() == 0 || sound.equals("default");
        String id = plain ? "teldetro" : "teldetro_msg_" + sound;
        if (Build.VERSION.SDK_INT < 26) return id;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(id) != null) return id;
        String name = context.getString(R.string.app_name);
        NotificationChannel channel = new NotificationChannel(id, plain ? name : name + " " + sound, NotificationManager.IMPORTANCE_HIGH);
        if (sound.equals("none")) {
            channel.setSound(null, null);
        } else if (!plain) {
            int raw = context.getResources().getIdentifier("tw_" + sound, "raw", context.getPackageName());
            if (raw != 0) {
                channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + raw), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
        }
        manager.createNotificationChannel(channel);
        return id;
    }

    /** Adds a line to a thread and returns the thread's last lines, oldest first. */
    public static List<String> addLine(Context context, String thread, String line) {
        SharedPreferences prefs = lines(context);
        JSONArray stored;
        try {
            stored = new JSONArray(prefs.getString(thread, "[]")).put(line);
        } catch (JSONException e) {
            stored = new JSONArray().put(line);
        }
        List<String> kept = new ArrayList<>();
        for (int i = Math.max(0, stored.length() - MAX_LINES); i < stored.length(); i++) {
            kept.add(stored.optString(i));
        }
        prefs.edit().putString(thread, new JSONArray(kept).toString()).apply();
        return kept;
    }

    /** Forgets the lines kept for a thread; a non-empty line starts them anew. */
    public static void clearThread(Context context, String thread, String line) {
        SharedPreferences.Editor editor = lines(context).edit();
        if (line.length() == 0) {
            editor.remove(thread);
        } else {
            editor.putString(thread, new JSONArray().put(line).toString());
        }
        editor.apply();
    }

    private static SharedPreferences lines(Context context) {
        return context.getSharedPreferences("tw_alert_lines", Context.MODE_PRIVATE);
    }
}
