package unnamed;

import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

/**
 * Follows whether one camera is available, as the camera service reports it; fetches run on executor.
 */
public final class AvailabilityFetcher extends CameraManager.AvailabilityCallback {
    public final String cameraId;
    public final Executor executor;
    // Null until the camera service has reported this camera
    public volatile Boolean available;

    public AvailabilityFetcher(String cameraId, Executor executor) {
        this.cameraId = cameraId;
        this.executor = executor;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        if (this.cameraId.equals(cameraId)) {
            available = Boolean.TRUE;
        }
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        if (this.cameraId.equals(cameraId)) {
            available = Boolean.FALSE;
        }
    }
}
