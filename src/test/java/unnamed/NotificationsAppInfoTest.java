package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.teldetro.teldetro.MainActivity;
import io.flutter.embedding.engine.FlutterEngine.CapturedReply;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAppInfoTest {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity a = controller.get();
    final NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);

    Object call(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        CapturedReply reply = new CapturedReply();
        a.flutterEngine.invokeNative("teldetro/native", method, args, reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(method, reply.answered && reply.errorCode == null && !reply.notImplemented);
        return reply.result;
    }

    static int id(String thread) {
        return thread.hashCode() & Integer.MAX_VALUE;
    }

    @Test
    public void notifyShowsThreadLinesAndTapIsTakenOnce() throws Exception {
        File icon = new File(a.getFilesDir(), "icon.png");
        Files.copy(new File("src/main/res/drawable/tw_notify.png").toPath(), icon.toPath());
        call("notify", "title", "Ann", "body", "hi", "thread", "t1");
        call("notify", "title", "Ann", "body", "there", "icon", icon.getPath(), "thread", "t1", "sound", "default");
        Notification n = shadowOf(nm).getNotification(id("t1"));
        assertEquals(1, shadowOf(nm).size());
        assertEquals("teldetro", n.getChannelId());
        assertEquals("Ann there", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        assertArrayEquals(new CharSequence[] {"hi", "there"}, n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertNotNull(n.getLargeIcon());
        controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("t1", call("takeAlert"));
        assertEquals("", call("takeAlert"));
    }

    @Test
    public void clearAlertsClearsOneThreadThenAll() {
        call("notify", "body", "x", "thread", "a");
        call("clearAlerts", "thread", "a");
        call("notify", "body", "y", "thread", "a");
        call("notify", "body", "z", "thread", "b");
        assertNull(shadowOf(nm).getNotification(id("a")).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        call("clearAlerts", "thread", "b");
        assertEquals(1, shadowOf(nm).size());
        call("clearAlerts");
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void pingPlaysNothingToneOrReleasedRawSound() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        call("ping", "sound", "none");
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        call("ping", "sound", "nosuch");
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        call("ping", "sound", "ring_atria");
        assertEquals(1, players.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void prepareToneNotifyStateAndPushHealth() {
        call("prepareTone", "sound", "chime");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("teldetro_msg_chime").getImportance());
        assertEquals(true, ((Map) call("pushHealth")).get("channel"));
        nm.createNotificationChannel(new NotificationChannel("teldetro_msg_low", "low", NotificationManager.IMPORTANCE_LOW));
        shadowOf(nm).setNotificationsEnabled(false);
        Map health = (Map) call("pushHealth");
        assertEquals(false, health.get("channel"));
        assertEquals(false, health.get("notify"));
        assertEquals("denied", call("notifyState"));
        shadowOf(nm).setNotificationsEnabled(true);
        assertEquals("granted", call("notifyState"));
    }

    @Test
    public void openNotifySettingsOpensTheAppsScreen() {
        call("openNotifySettings");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS " + a.getPackageName(), i.getAction() + " " + i.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void appDirsNetworkMeteredAndQuit() {
        Map dirs = (Map) call("appDirs");
        assertEquals(a.getFilesDir().getAbsolutePath(), dirs.get("docs"));
        assertEquals(a.getCacheDir().getAbsolutePath(), dirs.get("cache"));
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type = 0; type < 2; type++) {
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(type == ConnectivityManager.TYPE_MOBILE, call("networkMetered"));
        }
        call("quitApp");
        assertTrue(a.isFinishing());
    }

    @Test
    public void crashNotesNewestFirstAndSentOnesDeleted() throws Exception {
        File dir = new File(a.getFilesDir(), "tw_crashes");
        new File(dir, "crash-a").mkdirs();
        File keep = new File(a.getFilesDir(), "keep");
        Files.write(keep.toPath(), new byte[1]);
        Files.write(new File(dir, "crash-1").toPath(), "old".getBytes());
        Files.write(new File(dir, "crash-2").toPath(), "new".getBytes());
        new File(dir, "crash-1").setLastModified(1000);
        List<Map> notes = (List<Map>) call("crashNotes");
        assertEquals("crash-2", notes.get(0).get("name"));
        assertEquals("new", notes.get(0).get("text"));
        assertEquals("crash-1", notes.get(1).get("name"));
        call("crashSent", "names", Arrays.asList("crash-1", "crash-a/../../keep"));
        assertFalse(new File(dir, "crash-1").exists());
        assertTrue(keep.exists() && new File(dir, "crash-2").exists());
    }
}
