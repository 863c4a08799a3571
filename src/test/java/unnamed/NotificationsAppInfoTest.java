/*
 * Calls notification, sound, settings and app-info methods on the activity's native channel and
 * checks the results through Robolectric shadows of the notification, connectivity and media
 * services. call packs alternating key/value arguments into a map and runs queued main-looper
 * work. It then fails the test on an error, a missing reply or a not-implemented answer. The
 * controller is kept so a notification's tap intent can be delivered back to the activity.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import com.teldetro.teldetro.MainActivity;
import io.flutter.embedding.engine.FlutterEngine.CapturedReply;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAppInfoTest {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity a = controller.get();
    final NotificationManager nm = a.getSystemService(NotificationManager.class);

    Object call(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        // Arguments arrive as key, value pairs, so kv must have an even length.
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        CapturedReply reply = new CapturedReply();
        a.flutterEngine.invokeNative("teldetro/native", method, args, reply);
        // Idling lets main-looper work posted by the call finish before the reply is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(method, reply.answered && reply.errorCode == null && !reply.notImplemented);
        return reply.result;
    }

    @Test
    public void notifyThreadLinesTapTakenOnce() {
        call("notify", "title", "Ann", "body", "hi", "thread", "t1");
        call("notify", "title", "Ann", "body", "there", "icon", "src/main/res/drawable/tw_notify.png", "thread", "t1", "sound", "default");
        // The notification id is the thread's hash with the sign bit cleared, so it is never
        // negative. Both calls on t1 share it: the latest title and text are kept and every body
        // is listed as a line.
        Notification n = shadowOf(nm).getNotification("t1".hashCode() & Integer.MAX_VALUE);
        assertEquals("teldetro Ann there", n.getChannelId() + " " + n.extras.get("android.title") + " " + n.extras.get("android.text"));
        assertArrayEquals(new CharSequence[] {"hi", "there"}, n.extras.getCharSequenceArray("android.textLines"));
        assertNotNull(n.getLargeIcon());
        // Delivers the tap intent as a new intent; takeAlert then returns the tapped thread once
        // and an empty string afterwards.
        controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("t1", call("takeAlert"));
        assertEquals("", call("takeAlert"));
    }

    @Test
    public void clearAlertsOneThenAll() {
        call("notify", "body", "x", "thread", "a");
        call("clearAlerts", "thread", "a");
        call("notify", "body", "y", "thread", "a");
        call("notify", "body", "z", "thread", "b");
        // "a".hashCode() is 97, already positive, so no mask is needed. After clearing, the next
        // alert on thread a starts over with one body and no lines.
        assertNull(shadowOf(nm).getNotification("a".hashCode()).extras.get("android.textLines"));
        call("clearAlerts", "thread", "b");
        // Clearing one thread leaves the other; clearAlerts without a thread removes every alert.
        assertEquals(1, shadowOf(nm).size());
        call("clearAlerts");
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void pingSounds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every shadow player reports a 100 ms length, so playback can finish within the
        // one-second idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        call("ping", "sound", "none");
        call("ping", "sound", "nosuch");
        // Across none and an unknown sound exactly one tone plays. A named ring sound goes through
        // a MediaPlayer instead, which reaches END after the clip runs out.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        call("ping", "sound", "ring_atria");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void prepareToneNotifyStateAndPushHealth() {
        assertEquals("granted", call("notifyState"));
        call("prepareTone", "sound", "chime");
        // Preparing a sound creates its own message channel with importance 4.
        assertEquals(4, nm.getNotificationChannel("teldetro_msg_chime").getImportance());
        assertEquals(true, ((Map) call("pushHealth")).get("channel"));
        nm.createNotificationChannel(new NotificationChannel("teldetro_msg_low", "low", 2));
        shadowOf(nm).setNotificationsEnabled(false);
        Map health = (Map) call("pushHealth");
        // With notifications switched off and a low-importance message channel added, both health
        // flags turn false and the state reads denied.
        assertEquals("false false", health.get("channel") + " " + health.get("notify"));
        assertEquals("denied", call("notifyState"));
    }

    @Test
    public void openNotifySettings() {
        call("openNotifySettings");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS " + a.getPackageName(), i.getAction() + " " + i.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void appDirsNetworkMeteredAndQuit() {
        Map dirs = (Map) call("appDirs");
        assertEquals(a.getFilesDir() + " " + a.getCacheDir(), dirs.get("docs") + " " + dirs.get("cache"));
        ShadowConnectivityManager cm = shadowOf(a.getSystemService(ConnectivityManager.class));
        for (int type = 0; type < 2; type++) {
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            // Only the TYPE_MOBILE network counts as metered.
            assertEquals(type == ConnectivityManager.TYPE_MOBILE, call("networkMetered"));
        }
        call("quitApp");
        assertTrue(a.isFinishing());
    }

    @Test
    public void crashNotesAndSent() throws Exception {
        File dir = new File(a.getFilesDir(), "tw_crashes");
        new File(dir, "crash-a").mkdirs();
        for (String name : new String[] {"../keep", "crash-1", "crash-2"}) Files.write(new File(dir, name).toPath(), name.getBytes());
        // crash-1 is dated back to 1000 ms, so the newer crash-2 is listed first, with its file
        // content as text.
        new File(dir, "crash-1").setLastModified(1000);
        List<Map> notes = (List<Map>) call("crashNotes");
        assertEquals("crash-2 crash-2 crash-1", notes.get(0).get("name") + " " + notes.get(0).get("text") + " " + notes.get(1).get("name"));
        // A name that climbs out through crash-a must leave ../keep in place, while crash-1 is
        // removed and crash-2 is untouched.
        call("crashSent", "names", Arrays.asList("crash-1", "crash-a/../../keep"));
        assertFalse(new File(dir, "crash-1").exists());
        assertTrue(new File(dir, "../keep").exists() && new File(dir, "crash-2").exists());
    }
}
