package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import java.util.*;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    Context ctx = RuntimeEnvironment.getApplication();
    CameraManager cm = ctx.getSystemService(CameraManager.class);

    void camera(String id, int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(cm).addCamera(id, c);
    }

    @Test
    public void registryKeepsAddsDropsAndFails() throws Exception {
        camera("0", 1); camera("1", 0); camera("2", 1);
        SurfaceCombinationRegistry r = new SurfaceCombinationRegistry(ctx, null, new LinkedHashSet<>(List.of("0", "1")));
        SurfaceConfigCombo kept = r.surfaceCombinations.get("1");
        r.refreshSurfaces(List.of("1", "2"));
        assertEquals(Set.of("1", "2"), r.surfaceCombinations.keySet());
        assertSame(kept, r.surfaceCombinations.get("1"));
        assertTrue(r.surfaceCombinations.get("2").surfaceCombination instanceof ExtendedSurfaceCombination);
        assertThrows(ConfigException.class, () -> new SurfaceCombinationRegistry(ctx, r.cameraProvider, new LinkedHashSet<>(List.of("9"))));
    }

    @Test
    public void selectFilterVariantsFps() throws Exception {
        camera("0", 1); camera("1", 1); camera("2", 0);
        CameraRepository repo = new CameraRepository(CameraAccess.create(ctx, CameraAccessFactory.getDefault()));
        ArrayList<String> ids = new ArrayList<>(List.of("0", "1", "2"));
        assertEquals(List.of("0"), MediaUtils.filterAndMapResults(repo, new CameraFilterConfig(1), ids));
        assertEquals(ids, MediaUtils.filterAndMapResults(repo, null, ids));
        StreamSize p = new StreamSize(1920, 1080), j = new StreamSize(4000, 3000);
        ArrayList<?> v = MediaUtils.createVariantList(p, j);
        StreamConfig[] second = ((StreamCombination) v.get(1)).configs;
        assertEquals(2, v.size());
        assertEquals(StreamFormat.JPEG, ((StreamCombination) v.get(0)).configs[1].format);
        assertTrue(second[0].format == StreamFormat.PRIV && second[0].size == p && second[1].format == StreamFormat.JPEG_R && second[1].size == j);
        assertEquals("FpsRangeFeature(minFps=0, maxFps=0)", new FpsRangeFeature().toString());
    }

    FutureCompleter completer() {
        FutureCompleter c = new FutureCompleter();
        c.future = new SafeResult(c);
        return c;
    }

    @Test
    public void fetchesAvailability() throws Exception {
        AvailabilityFetcher f = new AvailabilityFetcher("5", Executors.newSingleThreadExecutor());
        cm.registerAvailabilityCallback(f, new Handler(Looper.getMainLooper()));
        camera("5", 1);
        shadowOf(Looper.getMainLooper()).idle();
        FutureCompleter c = completer();
        SafeResult result = c.future;
        assertEquals("FetchData for CameraAvailability", new TaggedDispatcher(f, 1).attachCompleter(c));
        assertEquals(Boolean.TRUE, result.get());
    }

    @Test
    public void shutdownReleasesEveryCamera() {
        Handler main = new Handler(Looper.getMainLooper());
        CameraRegistry reg = new CameraRegistry();
        CameraCore core = new CameraCore(reg, Executors.newSingleThreadExecutor(), ExecutorUtil.directExecutor());
        FutureCompleter empty = completer();
        SafeResult emptyDone = empty.future;
        new TaggedDispatcher(core, 0).attachCompleter(empty);
        assertTrue(emptyDone.isDone() && core.monitor.isShutdown());

        reg.cameras.put("0", new ManagedCamera("0", main::post));
        reg.cameras.put("1", new ManagedCamera("1", main::post));
        FutureCompleter two = completer();
        SafeResult twoDone = two.future;
        new TaggedDispatcher(core, 0).attachCompleter(two);
        assertFalse(twoDone.isDone());
        assertTrue(reg.cameras.isEmpty() && reg.deinitFuture != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(twoDone.isDone() && reg.releasing.isEmpty());
        assertNull(reg.deinitFuture);
    }

    @Test
    public void sessionCallbackForwardsSurfacePrepared() {
        Surface[] got = new Surface[1];
        Surface s = new Surface(new android.graphics.SurfaceTexture(0));
        new SessionCallback(new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession x) { }
            public void onConfigureFailed(CameraCaptureSession x) { }
            public void onSurfacePrepared(CameraCaptureSession x, Surface y) { got[0] = y; }
        }, ExecutorUtil.directExecutor()).onSurfacePrepared(null, s);
        assertSame(s, got[0]);
    }
}
