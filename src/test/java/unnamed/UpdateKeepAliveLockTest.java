/*
 * Drives MainActivity's teldetro/native channel as the Dart side would, with Robolectric shadows
 * for DownloadManager, PowerManager, BiometricManager and the biometric prompt underneath. Each
 * test gets a fresh activity from start. The send helper calls one method with key/value arguments
 * and idles the main looper, so replies posted there arrive before the assertions; call also
 * demands a plain success. Tests change shadow state between calls, such as a download's status,
 * the install grant or a prompt's result, and check how the next answer follows it.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.ComponentName;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.content.FileProvider;
import com.teldetro.teldetro.MainActivity;
import com.teldetro.teldetro.R;

import io.flutter.embedding.engine.FlutterEngine.CapturedReply;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowService;

/** Update, keep-alive and settings screens, app lock, from the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class UpdateKeepAliveLockTest {
    private MainActivity a;

    @Before
    public void start() throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // FileProvider keeps the first test's folders; each Robolectric test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
    }

    /**
     * Arguments come as alternating key and value, so an odd count throws
     * ArrayIndexOutOfBoundsException; idling afterwards delivers replies the handler posts to the
     * main thread.
     */
    private CapturedReply send(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        CapturedReply r = new CapturedReply();
        a.flutterEngine.invokeNative("teldetro/native", method, args, r);
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    private Object call(String method, Object... kv) {
        CapturedReply r = send(method, kv);
        // The method name is the failure message, and an error reply or no reply at all fails the
        // test.
        assertTrue(method, r.answered && r.errorCode == null);
        return r.result;
    }

    private ShadowDownloadManager.ShadowRequest request(long id) {
        // The shadow request behind a download id lets a test read its title and set status, byte
        // counts and total size.
        return Shadow.extract(shadowOf((DownloadManager) a.getSystemService("download")).getRequest(id));
    }

    private void bio(boolean usable) {
        ((ShadowBiometricManager) Shadow.extract(a.getSystemService(BiometricManager.class))).setCanAuthenticate(usable);
    }

    @Test
    public void updateDownloadsInspectsAndInstalls() throws Exception {
        // The version 2.0 b is expected in the file name as 2.0_b, inside updates under the app's
        // external Download folder.
        Map start = (Map) call("updateStart", "url", "http://127.0.0.1/t.apk", "version", "2.0 b");
        long id = (Long) start.get("id");
        File apk = new File((String) start.get("path"));
        assertEquals(new File(a.getExternalFilesDir("Download"), "updates/TeldeTro-2.0_b.apk"), apk);
        assertEquals("TeldeTro", request(id).getTitle().toString());
        assertEquals("running", ((Map) call("updateStatus", "id", id)).get("state"));
        call("updateCancel", "id", id);
        assertEquals(Map.of("state", "gone", "received", 0L, "total", 0L), call("updateStatus", "id", id));

        // The build's resources.ap_ is a package archive with the app's manifest, so updateInspect
        // can read the package name, version 1.0.0 and code 1 from it.
        Files.copy(Paths.get(System.getProperty("user.dir"), "target", "resources.ap_"), apk.toPath());
        assertEquals(Map.of("package", "com.teldetro.teldetro", "version", "1.0.0", "code", 1L),
                call("updateInspect", "path", apk.getPath()));
        // Without the install-unknown-apps grant the answer is permission and the matching
        // settings screen opens; once the shadow grants it, the install starts with a content URI
        // of the twfiles FileProvider authority.
        assertEquals("permission", call("updateInstall", "path", apk.getPath()));
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("started", call("updateInstall", "path", apk.getPath()));
        assertEquals("com.teldetro.teldetro.twfiles", shadowOf(a).getNextStartedActivity().getData().getAuthority());
    }

    @Test
    public void finishedAndFailedDownloadsAndPathsThatAreNoFile() {
        long id = (Long) ((Map) call("updateStart", "url", "http://127.0.0.1/t.apk", "version", "3")).get("id");
        ShadowDownloadManager.ShadowRequest r = request(id);
        // 8 and 16 are DownloadManager.STATUS_SUCCESSFUL and STATUS_FAILED; a total of -1,
        // DownloadManager's value for an unknown size, is expected as 0 while received keeps 7.
        r.setStatus(8);
        r.setBytesSoFar(7);
        r.setTotalSize(7);
        assertEquals(Map.of("state", "done", "received", 7L, "total", 7L), call("updateStatus", "id", id));
        r.setStatus(16);
        r.setTotalSize(-1);
        assertEquals(Map.of("state", "failed", "received", 7L, "total", 0L), call("updateStatus", "id", id));

        // A directory exists but is no file: updateInspect answers an empty map and updateInstall
        // answers missing.
        String dir = a.getFilesDir().getPath();
        assertEquals(Map.of(), call("updateInspect", "path", dir));
        assertEquals("missing", call("updateInstall", "path", dir));
    }

    @Test
    public void keepAliveRunsWhileAFlagIsSetAndStopsWhenBothAreGone() {
        // Draining the stop made at launch means later getNextStoppedService calls see only stops
        // caused here.
        shadowOf(a).getNextStoppedService(); // the launch found no flag
        call("setKeepAlive", "on", true);
        assertEquals(KeepAliveService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        call("keepAliveLive", "live", true);
        assertNull(call("keepAlive"));
        // Building and starting the service directly checks that onStartCommand goes to the
        // foreground with a notification on CHANNEL_ID and the tw_notify small icon.
        KeepAliveService s = Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1).get();
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals(KeepAliveService.CHANNEL_ID, n.getChannelId());
        assertEquals(R.drawable.tw_notify, n.getSmallIcon().getResId());

        call("setKeepAlive", "on", false);
        // With the live flag still set, clearing the setting stops nothing; only clearing the
        // second flag stops the service.
        assertNull(shadowOf(a).getNextStoppedService());
        call("keepAliveLive", "live", false);
        assertEquals(KeepAliveService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        assertNull(call("stopAlive"));
        // restarted by the system with no flag left, it stops itself
        ShadowService again = shadowOf(Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 2).get());
        assertTrue(again.isStoppedBySelf());
        assertNull(again.getLastForegroundNotification());
    }

    @Test
    public void launchWithTheStoredFlagStartsKeepAlive() {
        assertNull(shadowOf(a).getNextStartedService());
        call("setKeepAlive", "on", true);
        // Clearing started services leaves only what the second launch starts, which shows the
        // stored flag reaches a new activity.
        shadowOf(a).clearStartedServices();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(KeepAliveService.class.getName(), shadowOf(again).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void settingsScreensOpenTheFirstThatStarts() {
        ShadowBuild.setManufacturer("HUAWEI");
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // resolve to nothing, so of the HUAWEI screens only the added ProtectActivity can start,
        // and openAutostartSettings is expected to end on it.
        shadowOf(a.getApplication()).checkActivities(true);
        ComponentName protect = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(protect);
        assertNull(call("openAutostartSettings"));
        assertEquals(protect, shadowOf(a).getNextStartedActivity().getComponent());
        shadowOf(a.getApplication()).checkActivities(false);

        // Before the app ignores battery optimizations the started screen carries the app's
        // package URI; once it ignores them, the general optimization list opens instead.
        call("openBatterySettings");
        assertEquals("package:com.teldetro.teldetro", shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf((PowerManager) a.getSystemService("power")).setIgnoringBatteryOptimizations(a.getPackageName(), true);
        call("openBatterySettings");
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void unmatchedBrandGetsAppDetailsOnly() {
        ShadowBuild.setManufacturer("Nokia");
        call("openAutostartSettings");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        // Null here shows that only the app details screen started, with no brand screen before
        // it.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void appLockAnswersOnceFromThePrompt() {
        bio(true);
        // With a usable biometric, bioKind answers bio, and the reason argument becomes the prompt
        // title.
        assertEquals("bio", call("bioKind"));
        CapturedReply r = send("bioUnlock", "reason", "Unlock");
        assertEquals("Unlock", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        // A single failed attempt leaves the reply unanswered, as the prompt stays open; success
        // answers true and an error answers false.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(r.answered);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, r.result);

        r = send("bioUnlock");
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "closed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, r.result);
        assertNull(call("lockCover", "on", true));
        assertNull(call("lockUncover"));
    }

    @Test
    public void noUsableBiometricAnswersFalseAtOnce() {
        bio(false);
        // Without a usable biometric, bioKind answers an empty string and bioUnlock answers false
        // at once, opening no prompt.
        assertEquals("", call("bioKind"));
        assertEquals(false, call("bioUnlock"));
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }
}
