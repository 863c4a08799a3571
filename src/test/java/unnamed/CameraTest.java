/*
 * Tests camera helpers under Robolectric with fake cameras added to the shadow CameraManager. It
 * covers refreshing the surface-combination registry, filtering camera ids, building stream
 * variant lists, the availability fetcher, shutting down managed cameras in the core, and the
 * session callback's forwarding.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.*;
import android.os.*;
import android.view.Surface;
import java.util.*;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    Context ctx = RuntimeEnvironment.getApplication();
    CameraManager cm = ctx.getSystemService(CameraManager.class);
    Handler main = new Handler(Looper.getMainLooper());

    /**
     * Registers a camera whose characteristics hold only LENS_FACING. These tests use facing
     * values 0 and 1.
     */
    void camera(String id, int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(cm).addCamera(id, c);
    }

    @Test
    public void registryRefresh() throws Exception {
        camera("0", 1); camera("1", 0); camera("2", 1);
        // Built for cameras 0 and 1, with camera 2 registered but not listed.
        SurfaceCombinationRegistry r = new SurfaceCombinationRegistry(ctx, null, new LinkedHashSet<>(List.of("0", "1")));
        SurfaceConfigCombo kept = r.surfaceCombinations.get("1");
        // Refreshing to 1 and 2 drops 0, keeps the same entry object for 1, and builds a new one
        // for 2.
        r.refreshSurfaces(List.of("1", "2"));
        assertEquals(Set.of("1", "2"), r.surfaceCombinations.keySet());
        assertSame(kept, r.surfaceCombinations.get("1"));
        assertTrue(r.surfaceCombinations.get("2").surfaceCombination instanceof ExtendedSurfaceCombination);
        LinkedHashSet<String> bad = new LinkedHashSet<>(List.of("9"));
        // An id with no registered camera makes the constructor throw ConfigException.
        assertThrows(ConfigException.class, () -> new SurfaceCombinationRegistry(ctx, r.cameraProvider, bad));
    }

    @Test
    public void selectFilterVariantsFps() throws Exception {
        camera("0", 1); camera("1", 1); camera("2", 0);
        CameraRepository repo = new CameraRepository(CameraAccess.create(ctx, CameraAccessFactory.getDefault()));
        ArrayList<String> ids = new ArrayList<>(List.of("0", "1", "2"));
        // Two cameras face 1, but the filter keeps only 0. A null filter returns the ids
        // unchanged.
        assertEquals(List.of("0"), MediaUtils.filterAndMapResults(repo, new CameraFilterConfig(1), ids));
        assertEquals(ids, MediaUtils.filterAndMapResults(repo, null, ids));
        StreamSize p = new StreamSize(640, 480), j = new StreamSize(800, 600);
        // For a preview size and a JPEG size, two variants come out: the first ends in JPEG, and
        // the second pairs PRIV at the preview size with JPEG_R at the JPEG size.
        ArrayList<?> v = MediaUtils.createVariantList(p, j);
        StreamConfig[] a = ((StreamCombination) v.get(0)).configs, b = ((StreamCombination) v.get(1)).configs;
        assertTrue(v.size() == 2 && a[1].format == StreamFormat.JPEG && b[1].format == StreamFormat.JPEG_R
                && b[0].format == StreamFormat.PRIV && b[0].size == p && b[1].size == j);
        // A default FpsRangeFeature has both bounds 0, pinned by its toString.
        assertEquals("FpsRangeFeature(minFps=0, maxFps=0)", new FpsRangeFeature().toString());
    }

    /**
     * Makes a completer whose future is a SafeResult over it, attaches it through a
     * TaggedDispatcher of the given kind for the target, and returns the future.
     */
    static SafeResult attach(Object target, int kind) {
        FutureCompleter c = new FutureCompleter();
        c.future = new SafeResult(c);
        SafeResult r = c.future;
        new TaggedDispatcher(target, kind).attachCompleter(c);
        return r;
    }

    @Test
    public void fetchesAvailability() throws Exception {
        AvailabilityFetcher f = new AvailabilityFetcher("5", ExecutorUtil.directExecutor());
        // The fetcher is registered before camera 5 exists. Adding the camera and draining the
        // looper delivers the availability callback.
        cm.registerAvailabilityCallback(f, main);
        camera("5", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, attach(f, 1).get());
    }

    @Test
    public void shutdown() {
        CameraRegistry reg = new CameraRegistry();
        CameraCore core = new CameraCore(reg, Executors.newSingleThreadExecutor(), ExecutorUtil.directExecutor());
        // With no cameras, kind 0 on the core completes at once and shuts down its monitor
        // executor.
        assertTrue(attach(core, 0).isDone() && core.monitor.isShutdown());
        reg.cameras.put("0", new ManagedCamera("0", main::post));
        reg.cameras.put("1", new ManagedCamera("1", main::post));
        // With two cameras whose work is posted to the main looper, the future stays open while
        // the registry is already empty and deinitFuture is set.
        SafeResult two = attach(core, 0);
        assertFalse(two.isDone());
        assertTrue(reg.cameras.isEmpty() && reg.deinitFuture != null);
        // Running the posted releases completes the future, empties releasing, and clears
        // deinitFuture.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(two.isDone() && reg.releasing.isEmpty() && reg.deinitFuture == null);
    }

    @Test
    public void sessionCallback() {
        boolean[] got = {false};
        new SessionCallback(new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession x) { }
            public void onConfigureFailed(CameraCaptureSession x) { }
            public void onSurfacePrepared(CameraCaptureSession x, Surface y) { got[0] = true; }
        }, ExecutorUtil.directExecutor()).onSurfacePrepared(null, null);
        assertTrue(got[0]);
    }
}
