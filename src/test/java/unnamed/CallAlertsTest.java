/*
 * Drives CallAlerts through the teldetro/call channel of a running MainActivity and checks the
 * effects through Robolectric shadows. The effects are: the call notification with id 41, the
 * looping ringtone player and vibration, the proximity listener and what it reports to Dart, and a
 * caller picture from a local HTTP server that arrives late. The list also covers notification
 * actions routed back as Dart calls and permission states. CallAlerts keeps static state, so
 * start() clears the recorded Dart calls and the proximity flag before each test.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.teldetro.teldetro.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CallAlertsTest {
    ActivityController<MainActivity> c;
    MainActivity a;
    ShadowNotificationManager nm;

    @Before
    public void start() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        nm = shadowOf(a.getSystemService(NotificationManager.class));
        // Setup may already have sent calls to Dart, so clearing them leaves only this test's
        // calls in sent().
        a.flutterEngine.sentToDart.clear();
        CallAlerts.proximityRegistered = false;
    }

    String sent() { // calls sent to the Dart side
        // Strips the channel prefix so that each entry reads as method and argument.
        return a.flutterEngine.sentToDart.toString().replace("teldetro/native ", "");
    }

    Notification n41() {
        return nm.getNotification(41);
    }

    Object call(String method, Object... keysAndValues) { // Dart's call on "teldetro/call"
        Map<Object, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) args.put(keysAndValues[i], keysAndValues[i + 1]);
        FlutterEngine.CapturedReply r = new FlutterEngine.CapturedReply();
        a.flutterEngine.invokeNative("teldetro/call", method, args, r);
        // Maps notImplemented to a marker string so that it stays distinct from a null result.
        return r.notImplemented ? "notImplemented" : r.result;
    }

    @Test
    public void callChannelRingsShowsAndSensesProximity() {
        // With no avatar, nothing is downloaded and the caller name becomes the title.
        assertNull(call("showCall", "id", "c9", "caller", "Ali", "avatar", null));
        assertEquals("Ali", n41().extras.getString(Notification.EXTRA_TITLE));
        assertNull(call("startRinging", "isCallType", false, "ringtone", "no_such_tone")); // falls back to tw_ring_atria
        var p = CallAlerts.ringtonePlayer;
        assertTrue(p.isPlaying() && p.isLooping());
        assertEquals(6, shadowOf(p).getAudioAttributes().getUsage()); // ringtone
        ShadowVibrator v = shadowOf(CallAlerts.getVibrator(a));
        // Starts at once, vibrates 1000 ms, then pauses 1000 ms.
        assertArrayEquals(new long[] {0, 1000, 1000}, v.getPattern());
        assertTrue(v.isVibrating());
        // A call-type ring replaces the player with one using call-signalling usage and stops the
        // vibration.
        call("startRinging", "isCallType", true);
        assertEquals(3, shadowOf(CallAlerts.ringtonePlayer).getAudioAttributes().getUsage()); // call signalling
        assertFalse(v.isVibrating());
        call("stopRinging");
        assertNull(CallAlerts.ringtonePlayer);
        call("cancelCall");
        assertNull(n41());
        // ring isn't a method of this channel, so it comes back as the marker.
        assertEquals("notImplemented", call("ring"));

        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, a reading of 0 reports proximity 1 and a reading of 5 reports
        // 0.
        shadowOf(s).setMaximumRange(5f);
        ShadowSensorManager sm = shadowOf(a.getSystemService(SensorManager.class));
        sm.addSensor(s);
        // Turning proximity on registers CallAlerts.INSTANCE as the sensor listener, and turning
        // it off removes it.
        call("setProximity", "on", true);
        assertTrue(sm.hasListener(CallAlerts.INSTANCE, s));
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {0f}).build());
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {5f}).build());
        call("setProximity", "on", false);
        assertFalse(sm.hasListener(CallAlerts.INSTANCE, s));
        // There are two sensor events but three entries, so the last proximity 0 comes with
        // switching the listener off.
        assertEquals("[proximity 1, proximity 0, proximity 0]", sent());

        // no raw sound found at all: nothing plays or vibrates
        CallAlerts.appContext = new ContextWrapper(a) {
            @Override
            public String getPackageName() {
                return "none";
            }
        };
        // appContext is now a wrapper reporting another package name, and v is the vibrator from
        // earlier, checked to stay off.
        call("startRinging", "isCallType", false);
        assertNull(CallAlerts.ringtonePlayer);
        assertFalse(v.isVibrating());
    }

    /**
     * Each picture response blocks on gate until pictureArrives releases one permit, so the test
     * chooses when a download finishes.
     */
    Semaphore gate = new Semaphore(0);

    void pictureArrives() throws Exception { // lets one slow download finish and runs what it posts
        shadowOf(Looper.getMainLooper()).idle();
        gate.release();
        // Waits at most 50 × 100 ms for the download to post work to the main looper, then runs
        // that work.
        for (int i = 0; i < 50 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lateCallerPictureOnlyJoinsTheCallStillShown() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture is 40 wide and 20 high. The expected icon width of 20 is the shorter side,
        // kept by a square crop.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", x -> {
            gate.acquireUninterruptibly();
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
        String avatar = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
        try {
            call("showCall", "id", "c7", "caller", "Maha", "avatar", avatar);
            Notification n = n41();
            // Before the picture arrives, the notification is already posted on the default
            // channel with the call id in its content intent and no large icon.
            assertEquals("teldetro", n.getChannelId());
            assertEquals("c7", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("tw_call_id"));
            assertNull(n.getLargeIcon());
            pictureArrives();
            // cropped to a 20x20 circle
            assertEquals(20, ((BitmapDrawable) n41().getLargeIcon().loadDrawable(a)).getBitmap().getWidth());

            // accepted before the picture came: 41 stays gone
            call("showCall", "id", "c8", "caller", "Dan", "avatar", avatar);
            // The first action is replayed, and 41 is removed.
            c.newIntent(shadowOf(n41().actions[0].actionIntent).getSavedIntent());
            assertNull(n41());
            // The picture finishing afterwards must not repost the notification for an accepted
            // call.
            pictureArrives();
            assertNull(n41());

            // another call took 41 before the picture came: it stays that call's
            call("showCall", "id", "c9", "caller", "Dan", "avatar", avatar);
            // A call with no avatar replaces 41 while the earlier call's picture is still held.
            call("showCall", "id", "c10", "caller", "Eve", "avatar", null);
            pictureArrives();
            // The released picture must not change the newer call's title or icon.
            assertEquals("Eve", n41().extras.getString(Notification.EXTRA_TITLE));
            assertNull(n41().getLargeIcon());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void actionsReachDartSide() {
        // Four intents are replayed below, and five Dart calls come out. The expected list fixes
        // their order.
        call("showCall", "id", "c9", "caller", "Ali");
        call("startRinging", "isCallType", true);
        Notification n = n41();
        // Replays each saved intent through newIntent, as if the notification or its button had
        // opened the activity.
        c.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        c.newIntent(shadowOf(n.actions[0].actionIntent).getSavedIntent());
        // Accepting stops the ringtone and removes notification 41.
        assertNull(CallAlerts.ringtonePlayer);
        assertNull(n41());
        c.newIntent(shadowOf(n.actions[1].actionIntent).getSavedIntent());
        // An intent built with a null call id still reports c9, the call last shown.
        c.newIntent(CallAlerts.buildCallIntent(a, "hangup", null));
        assertEquals("[bringCall c9, accept c9, bringCall c9, reject c9, hangup c9]", sent());
    }

    @Test
    public void permissionStates() {
        String p = Manifest.permission.RECORD_AUDIO;
        // Nothing has been recorded in tw_perm for the permission yet, so it reads undetermined.
        assertEquals("undetermined", call("permissionState", "permission", p));
        a.getSharedPreferences("tw_perm", 0).edit().putBoolean(p, true).commit();
        // Once tw_perm marks the permission as asked and no rationale is due, it reads denied.
        assertEquals("denied", call("permissionState", "permission", p));
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        // When a rationale is due, the state goes back to undetermined despite the tw_perm entry.
        assertEquals("undetermined", call("permissionState", "permission", p));
        shadowOf(a.getApplication()).grantPermissions(p);
        // A granted permission reads granted whatever tw_perm holds.
        assertEquals("granted", call("permissionState", "permission", p));
    }
}
