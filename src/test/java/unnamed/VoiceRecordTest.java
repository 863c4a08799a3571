/*
 * Checks MediaBridge's voice playback and recording through MainActivity's teldetro/native
 * channel, with Robolectric's MediaPlayer and MediaRecorder shadows underneath. The call helper
 * idles the main looper after each call so posted replies arrive, and the static MediaBridge
 * fields player, recorder and recordFile show what a call left running.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;

import com.teldetro.teldetro.MainActivity;

import io.flutter.embedding.engine.FlutterEngine.CapturedReply;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {
    static final String MIC = "android.permission.RECORD_AUDIO";
    final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    CapturedReply call(String method, Object args) {
        CapturedReply r = new CapturedReply();
        a.flutterEngine.invokeNative("teldetro/native", method, args, r);
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    @Test
    public void voiceJobs() {
        // The shadow only opens sources it has media info for; 3000 ms here is expected back as a
        // duration of 3.0 seconds, and position stays 0.0 since no time passes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v/a.m4a"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        assertTrue(call("voicePlay", Map.of("url", "/v/a.m4a")).answered);
        assertTrue(MediaBridge.player.isPlaying());
        call("voicePause", null);
        assertEquals(Map.of("playing", false, "position", 0.0, "duration", 3.0), call("voiceState", null).result);
        call("voiceResume", null);
        assertTrue(MediaBridge.player.isPlaying());
        call("voiceStop", null);
        assertNull(MediaBridge.player);
        // A provider answers for any data source, as the bytes give no known path to register.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        CapturedReply bytes = call("voicePlayBytes", Map.of("bytes", new byte[] {1, 2}));
        assertTrue(bytes.answered && bytes.errorCode == null && MediaBridge.player.isPlaying());
    }

    @Test
    public void unopenableSourceAnswersVoice() {
        // A source with no media info fails to open; the reply is error code voice and no player
        // is kept.
        assertEquals("voice", call("voicePlay", Map.of("url", "/v/none.m4a")).errorCode);
        assertNull(MediaBridge.player);
    }

    @Test
    public void recordStartAndStop() {
        // With the microphone granted, recordStart answers at once with a path under the cache dir
        // and an AAC recorder in recording state.
        shadowOf(a.getApplication()).grantPermissions(MIC);
        String path = (String) call("recordStart", null).result;
        assertTrue(path.startsWith(a.getCacheDir().getPath()));
        ShadowMediaRecorder rec = shadowOf(MediaBridge.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
        assertEquals(MediaRecorder.AudioEncoder.AAC, rec.getAudioEncoder());
        // The stop reports 1 second although no time passes in the test; with recordFile cleared,
        // the same stop reports an empty path.
        assertEquals(Map.of("path", path, "seconds", 1), call("recordStop", null).result);
        assertNull(MediaBridge.recorder);
        MediaBridge.recordFile = null;
        assertEquals(Map.of("path", "", "seconds", 1), call("recordStop", null).result);
    }

    /** Answers the permission request as the system's permission screen does. */
    void answer(int grant) {
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        // -1 is Activity.RESULT_OK; the grant value follows PackageManager, 0 granted and -1
        // denied.
        shadowOf(a).receiveResult(ask, -1, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {MIC})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant}));
    }

    @Test
    public void permissionAnswerDeniesOrStarts() {
        // Without the grant, recordStart holds its reply and requests the microphone with request
        // code 41, noting in tw_perm preferences that it asked.
        CapturedReply r = call("recordStart", null);
        assertFalse(r.answered);
        assertEquals(41, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(a.getSharedPreferences("tw_perm", 0).getBoolean(MIC, false));
        answer(-1);
        assertEquals("record", r.errorCode);
        r = call("recordStart", null);
        answer(0);
        assertTrue(r.result instanceof String);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(MediaBridge.recorder).getState());
    }
}
