/*
 * Runs TaskRunnable's numbered cases against WebRTC and audio objects and checks what each case
 * changes on them. The run helper builds and runs one case synchronously. The stop helper hands
 * case 18 a Recorder on a main-looper Handler and checks that the reply comes only once that
 * looper is idled.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import io.flutter.embedding.engine.FlutterEngine;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.*;
import org.webrtc.audio.JavaAudioDeviceModule;

@RunWith(RobolectricTestRunner.class)
public class WebRtcAudioTest {
    static void run(Object a, Object b, Object c, int kind) {
        new TaskRunnable(a, b, c, kind).run();
    }

    @Test
    public void rendererListenersRemoved() {
        EglRenderer r = new EglRenderer();
        EglRenderer.FrameListener f = new EglRenderer.FrameListener() {};
        EglRenderer.RenderListener l = new EglRenderer.RenderListener() {};
        r.frameListeners.add(f);
        r.renderListeners.add(l);
        CountDownLatch latch = new CountDownLatch(2);
        // Cases 12 and 13 each remove the given listener and count the latch down once, so both
        // runs bring it to zero.
        run(r, latch, f, 12);
        run(r, latch, l, 13);
        assertTrue(r.frameListeners.isEmpty() && r.renderListeners.isEmpty());
        assertEquals(0, latch.getCount());
    }

    @Test
    public void frameWrittenToFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        VideoFrame.I420Buffer b = new VideoFrame.I420Buffer(new byte[] {1, 2, 3, 4}, new byte[] {5}, new byte[] {6});
        // Case 99 is expected to write the Y, U and V planes in that order as raw bytes.
        run(new VideoFileRenderer(out), b, new VideoFrame(), 99);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, out.toByteArray());
    }

    @Test
    public void inputDeviceSelected() {
        GetUserMediaImpl m = new GetUserMediaImpl();
        m.inputDevices.add(3);
        int[] errors = {0};
        // Device 3 is listed, so it becomes the selected input and the error callback never runs.
        run(m, 3, (Runnable) () -> errors[0]++, 16);
        assertEquals(Integer.valueOf(3), m.selectedInput);
        assertEquals(0, errors[0]);
    }

    static FlutterEngine.CapturedReply stop(JavaAudioDeviceModule device) {
        FlutterEngine.CapturedReply reply = new FlutterEngine.CapturedReply();
        run(device, new Recorder(new Handler(Looper.getMainLooper())), new PendingCallbackHolder(reply), 18);
        // Not answered yet: the answer is posted to the main looper, not given during the run.
        assertFalse(reply.answered);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void stopRecordingAnswered() {
        JavaAudioDeviceModule device = new JavaAudioDeviceModule();
        device.recording = true;
        FlutterEngine.CapturedReply reply = stop(device);
        assertTrue(reply.answered && reply.errorCode == null);
        assertFalse(device.recording);
        // A stop that throws (nothing recording) answers with the error.
        reply = stop(device);
        // The error is answered with code record and the exception's message.
        assertEquals("record", reply.errorCode);
        assertEquals("not recording", reply.errorMessage);
    }

    @Test
    public void audioDriverBuiltAndStartedOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        SpeakerHolder h = new SpeakerHolder(ctx);
        int[] ready = {0};
        ReadyCallback cb = d -> ready[0]++;
        run(h, cb, new Config(Arrays.asList("speaker")), 17);
        Driver d = h.driver;
        // The first run builds a CommunicationDeviceDriver, starts it, gives it the config's
        // modes, sets AudioManager mode 2 and calls the ready callback once.
        assertTrue(d instanceof CommunicationDeviceDriver);
        assertTrue(h.started);
        assertEquals(Arrays.asList("speaker"), d.modes);
        assertEquals(2, ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).getMode());
        assertEquals(1, ready[0]);
        // The second run reuses the driver and neither starts it nor sets its modes again.
        run(h, cb, new Config(Arrays.asList("earpiece")), 17);
        assertSame(d, h.driver);
        // Ready stays at 1, so the callback is not called again either.
        assertEquals(1, ready[0]);
        assertEquals(Arrays.asList("speaker"), d.modes);
    }
}
