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
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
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
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        nm = shadowOf(a.getSystemService(NotificationManager.class));
        a.flutterEngine.sentToDart.clear();
        CallAlerts.proximityRegistered = false;
    }

    String sent() { // calls sent to the Dart side
        return a.flutterEngine.sentToDart.toString().replace("teldetro/native ", "");
    }

    Notification n41() {
        return nm.getNotification(41);
    }

    @Test
    public void ringsAndVibrates() {
        CallAlerts.startRinging(false);
        var p = CallAlerts.ringtonePlayer;
        assertTrue(p.isPlaying() && p.isLooping());
        assertEquals(6, shadowOf(p).getAudioAttributes().getUsage()); // ringtone
        ShadowVibrator v = shadowOf(CallAlerts.getVibrator(a));
        assertArrayEquals(new long[] {0, 1000, 1000}, v.getPattern());
        assertTrue(v.isVibrating());
        CallAlerts.startRinging(true);
        assertEquals(3, shadowOf(CallAlerts.ringtonePlayer).getAudioAttributes().getUsage()); // call signalling
        assertFalse(v.isVibrating());
        CallAlerts.stopRinging();
        assertNull(CallAlerts.ringtonePlayer);
        // no raw sound found: nothing plays or vibrates
        CallAlerts.appContext = new ContextWrapper(a) {
            @Override
            public String getPackageName() {
                return "none";
            }
        };
        CallAlerts.startRinging(false);
        assertNull(CallAlerts.ringtonePlayer);
        assertFalse(v.isVibrating());
    }

    @Test
    public void postsCallNotificationThenPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", x -> {
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
        try {
            CallAlerts.showCallNotification("c7", "Maha", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
            Notification n = n41();
            assertEquals("teldetro", n.getChannelId());
            assertEquals("c7", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("tw_call_id"));
            assertNull(n.getLargeIcon());
            for (int i = 0; i < 50 && n41().getLargeIcon() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // cropped to a 20x20 circle
            assertEquals(20, ((BitmapDrawable) n41().getLargeIcon().loadDrawable(a)).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void actionsReachDartSide() {
        CallAlerts.showCallNotification("c9", "Ali", null);
        CallAlerts.startRinging(true);
        Notification n = n41();
        c.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        c.newIntent(shadowOf(n.actions[0].actionIntent).getSavedIntent());
        assertNull(CallAlerts.ringtonePlayer);
        assertNull(n41());
        c.newIntent(shadowOf(n.actions[1].actionIntent).getSavedIntent());
        c.newIntent(CallAlerts.buildCallIntent(a, "hangup", null));
        assertEquals("[bringCall c9, accept c9, bringCall c9, reject c9, hangup c9]", sent());
    }

    @Test
    public void proximityReachesDartSide() {
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(s).setMaximumRange(5f);
        ShadowSensorManager sm = shadowOf(a.getSystemService(SensorManager.class));
        sm.addSensor(s);
        CallAlerts.INSTANCE.setProximityEnabled(true);
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {0f}).build());
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {5f}).build());
        CallAlerts.INSTANCE.setProximityEnabled(false);
        assertEquals("[proximity 1, proximity 0, proximity 0]", sent());
    }

    @Test
    public void permissionStates() {
        String p = Manifest.permission.RECORD_AUDIO;
        assertEquals("undetermined", CallAlerts.checkPermissionState(a, p));
        a.getSharedPreferences("tw_perm", 0).edit().putBoolean(p, true).commit();
        assertEquals("denied", CallAlerts.checkPermissionState(a, p));
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        assertEquals("undetermined", CallAlerts.checkPermissionState(a, p));
        shadowOf(a.getApplication()).grantPermissions(p);
        assertEquals("granted", CallAlerts.checkPermissionState(a, p));
    }
}
