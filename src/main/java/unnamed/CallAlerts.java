/*
 * Plays a looping ringtone with optional vibration, posts and cancels an incoming-call
 * notification, turns notification taps back into callbacks, reports proximity readings and
 * classifies a permission's state. The members share state through static fields: most methods
 * return early until appContext is set, every event goes to callListener through onCallAction, and
 * lastCallId stands in when an intent carries no id. Each notification action carries extras
 * written by buildCallIntent, which handleCallIntent reads back. startRinging first calls
 * stopRinging, so at most one player is held in ringtonePlayer.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;

import com.teldetro.teldetro.MainActivity;
import com.teldetro.teldetro.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * نغمة الرنين والاهتزاز وإشعار المكالمة وحساس القرب.
 * تُرسَل الأحداث عبر {@link CallCallback#onCallAction}.
 */
public final class CallAlerts implements SensorEventListener {
    /**
     * The proximity sensor is registered against this instance, because the SensorEventListener
     * methods are instance methods.
     */
    public static final CallAlerts INSTANCE = new CallAlerts();

    /**
     * showCallNotification, cancelNotification, startRinging, setProximityEnabled and the
     * vibration part of stopRinging all do nothing while this is null.
     */
    public static Context appContext;
    public static Activity activity;
    /**
     * Set only after playback has started, and cleared by stopRinging after release.
     */
    public static MediaPlayer ringtonePlayer;
    /**
     * Every call to it checks for null, so events are dropped while it is unset.
     */
    public static CallCallback callListener;
    public static CallHandle callHandle;
    /**
     * Ensures the sensor is registered only once and unregistered only when it was registered.
     */
    public static boolean proximityRegistered = false;
    public static String ringtoneResName = "ring_atria";
    /**
     * Written by showCallNotification and used by handleCallIntent when the intent has no
     * "tw_call_id" extra.
     */
    public static String lastCallId = "";

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * NEW_TASK allows the launch from outside an activity. CLEAR_TOP with SINGLE_TOP hands the
     * intent to an existing MainActivity on top of its task instead of stacking a new one.
     */
    public static Intent buildCallIntent(Context ctx, String action, String id) {
        Intent i = new Intent(ctx, MainActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("tw_call_action", action);
        i.putExtra("tw_call_id", id);
        return i;
    }

    /**
     * Centre-crops the bitmap to a square, then masks it to a circle. For example, 200x100 gives
     * size 100, x=50, y=0. An opaque circle is drawn first, and SRC_IN keeps bitmap pixels only
     * inside it, so the corners stay transparent.
     */
    public static Bitmap circularCrop(Bitmap src) {
        if (src == null) return null;
        int size = Math.min(src.getWidth(), src.getHeight());
        int x = (src.getWidth() - size) / 2;
        int y = (src.getHeight() - size) / 2;
        Bitmap sq = Bitmap.createBitmap(src, x, y, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sq, 0, 0, paint);
        return out;
    }

    /**
     * An intent without "tw_call_action" is ignored, and an unknown action does nothing. "open"
     * becomes "bringCall"; accept, reject and hangup first silence the ring and remove the
     * notification.
     */
    public static void handleCallIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getStringExtra("tw_call_action");
        if (action == null) return;
        String id = intent.getStringExtra("tw_call_id");
        if (id == null) id = lastCallId;

        switch (action) {
            case "open":
                if (callListener != null) callListener.onCallAction("bringCall", id, null);
                break;
            case "accept":
            case "reject":
            case "hangup":
                stopRinging();
                cancelNotification();
                if (callListener != null) callListener.onCallAction(action, id, null);
                // For accept, the listener gets "accept" first and then "bringCall".
                if (action.equals("accept") && callListener != null) {
                    callListener.onCallAction("bringCall", id, null);
                }
                break;
        }
    }

    // يعرض إشعار المكالمة الواردة 41، ثم يعيد نشره بصورة المتصل بعد تنزيلها
    public static void showCallNotification(String id, String caller, String avatarUrl) {
        if (appContext == null) return;
        Context ctx = appContext;
        // Kept so a later intent without an id still resolves to this call.
        lastCallId = id;
        NotificationManager nm =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when it is missing, and the existing one is reused
        // afterwards.
        if (nm.getNotificationChannel("teldetro") == null) {
            nm.createNotificationChannel(
                    new NotificationChannel(
                            "teldetro",
                            ctx.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH));
        }
        // The request codes 1, 2 and 3 keep the three PendingIntents apart. Their intents differ
        // only in extras, which would otherwise match, and FLAG_UPDATE_CURRENT would overwrite one
        // with another.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Notification.Builder builder =
                new Notification.Builder(ctx, "teldetro")
                        .setSmallIcon(R.drawable.tw_notify)
                        .setContentTitle(caller)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setOngoing(true)
                        .setContentIntent(
                                PendingIntent.getActivity(
                                        ctx, 1, buildCallIntent(ctx, "open", id), flags))
                        .addAction(
                                0,
                                "Accept",
                                PendingIntent.getActivity(
                                        ctx, 2, buildCallIntent(ctx, "accept", id), flags))
                        .addAction(
                                0,
                                "Reject",
                                PendingIntent.getActivity(
                                        ctx, 3, buildCallIntent(ctx, "reject", id), flags));
        builder.getExtras().putString("tw_call_id", id);
        nm.notify(41, builder.build());
        // Without an avatar URL the plain notification stays. Otherwise the same builder and
        // manager are handed to a new thread, so the caller is not blocked.
        if (TextUtils.isEmpty(avatarUrl)) return;
        new Thread(new TaskRunnable(avatarUrl, new NotificationCallback(builder), nm, 2)).start();
    }

    // يلغي إشعار المكالمة
    public static void cancelNotification() {
        if (appContext == null) return;
        NotificationManager nm =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same fixed id 41 as showCallNotification.
        nm.cancel(41);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null) return;
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) return;
        // Near means the reading is below the sensor's maximum range. With a maximum of 5.0, a
        // reading of 0.0 sends "1" and 5.0 sends "0"; an empty values array sends "0". The flag
        // travels in the id argument.
        boolean near =
                event.values.length != 0 && event.values[0] < event.sensor.getMaximumRange();
        if (callListener != null) callListener.onCallAction("proximity", near ? "1" : "0", null);
    }

    public static Vibrator getVibrator(Context ctx) {
        // From Android 12 the default vibrator comes from VibratorManager; older releases use the
        // legacy vibrator service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ((VibratorManager)
                            ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE))
                    .getDefaultVibrator();
        }
        return (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }
    /**
     * When isCallType is true, the sound uses the voice-communication signalling usage and
     * vibration is skipped. Otherwise it uses the ringtone usage and also vibrates.
     */
    public static void startRinging(boolean isCallType) {
        if (appContext == null) return;
        // Releases any earlier player and vibration before a new one starts.
        stopRinging();
        Context ctx = appContext;
        int resId =
                ctx.getResources()
                        .getIdentifier(
                                ringtoneResName, "raw", ctx.getPackageName());
        if (resId == 0) {
            // النغمة الافتراضية المضمّنة
            resId = ctx.getResources().getIdentifier("tw_ring_atria", "raw", ctx.getPackageName());
        }
        // If neither resource exists, the method returns before vibrating too.
        if (resId == 0) return;
        final MediaPlayer mp = new MediaPlayer();
        try {
            // The descriptor is closed once it has been handed to the player.
            try (AssetFileDescriptor fd = ctx.getResources().openRawResourceFd(resId)) {
                mp.setDataSource(fd);
            }
            mp.setLooping(true);
            AudioAttributes.Builder ab =
                    new AudioAttributes.Builder()
                            .setUsage(
                                    isCallType
                                            ? AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING
                                            : AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            mp.setAudioAttributes(ab.build());
            mp.prepare();
            mp.start();
            // If any step throws, the player is released and ringtonePlayer stays null, but
            // vibration still runs below.
            ringtonePlayer = mp;
        } catch (Exception e) {
            mp.release();
        }
        if (isCallType) return;
        Vibrator v = getVibrator(ctx);
        if (v == null) return;
        // The pattern is 0 ms delay, 1000 ms on and 1000 ms off. On older releases a repeat index
        // of 0 loops it until cancel.
        long[] pattern = {0, 1000, 1000};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(ArrayUtils.toWaveform(pattern));
        } else {
            v.vibrate(pattern, 0);
        }
    }

    /**
     * stop is wrapped because MediaPlayer throws when stopped from a state that cannot stop, and
     * release still runs either way. Player cleanup does not need appContext; the vibration cancel
     * does.
     */
    public static void stopRinging() {
        try {
            if (ringtonePlayer != null) ringtonePlayer.stop();
        } catch (Exception e) {
        }
        if (ringtonePlayer != null) ringtonePlayer.release();
        ringtonePlayer = null;
        if (appContext == null) return;
        Vibrator v = getVibrator(appContext);
        if (v != null) v.cancel();
    }

    public final void setProximityEnabled(boolean on) {
        if (appContext == null) return;
        SensorManager sm =
                (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);

        // Disabling always reports "proximity" "0", so the listener treats the phone as far even
        // if it was never registered.
        if (!on) {
            if (proximityRegistered) sm.unregisterListener(this);
            proximityRegistered = false;
            if (callListener != null) callListener.onCallAction("proximity", "0", null);
            return;
        }

        Sensor proximitySensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // On a device without a proximity sensor nothing is registered and no events arrive.
        if (proximitySensor != null && !proximityRegistered) {
            sm.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            proximityRegistered = true;
        }
    }

    /**
     * Returns "granted", "denied" or "undetermined". The activity is used when given, otherwise
     * appContext; with neither, the result is "undetermined". "denied" needs an activity, a true
     * flag stored under the permission name in the "tw_perm" preferences, and no rationale. For
     * example, a permission requested before and then blocked from further prompts gives no
     * rationale, so "denied"; one dismissed once still shows a rationale, so "undetermined".
     */
    public static String checkPermissionState(Activity activity, String permission) {
        Context context = activity != null ? activity : appContext;
        if (context == null) {
            return "undetermined";
        }

        // 1. Check if already granted at OS level
        if (PermissionUtils.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return "granted";
        }

        // 2. Check if we have asked this permission before
        SharedPreferences prefs =
                context.getSharedPreferences("tw_perm", Context.MODE_PRIVATE);
        boolean hasLocallyRequested = prefs.getBoolean(permission, false);

        if (activity != null && hasLocallyRequested) {
            // 3. Below Android 13 (TIRAMISU) a requested POST_NOTIFICATIONS counts as denied
            boolean shouldShowRationale = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
                // 4. Check rationale using strictly API matched checks
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) { // Api 31
                    // On API 31 it first tries a reflective PackageManager call and falls back to
                    // the activity's own check if the method is missing or the invocation fails.
                    try {
                        PackageManager pm = activity.getApplication().getPackageManager();
                        Method method =
                                PackageManager.class.getMethod(
                                        "shouldShowRequestPermissionRationale", String.class);
                        shouldShowRationale = (Boolean) method.invoke(pm, permission);
                    } catch (NoSuchMethodException
                            | InvocationTargetException
                            | IllegalAccessException e) {
                        shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission);
                    }
                } else {
                    shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission);
                }
            }

            if (!shouldShowRationale) {
                return "denied";
            }
        }

        // في كل الحالات الأخرى (لم يُطلب بعد، أو رُفض ولكن سمح له بطلب مرّة أخرى)
        return "undetermined";
    }
}
