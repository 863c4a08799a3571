package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.concurrent.Executor;

/**
 * One camera of the registry; release closes its device on the camera's executor.
 */
public final class ManagedCamera {
    public final String cameraId;
    public final Executor executor;
    public volatile CameraDevice device;
    public ResolvableResult released;

    public ManagedCamera(String cameraId, Executor executor) {
        this.cameraId = cameraId;
        this.executor = executor;
    }

    /**
     * Closes the device if one is open; repeated calls share one result.
     */
    public synchronized ListenableResult release() {
        if (released == null) {
            ResolvableResult result = new ResolvableResult();
            released = result;
            executor.execute(() -> {
                CameraDevice open = device;
                device = null;
                if (open != null) {
                    open.close();
                }
                result.set(null);
            });
        }
        return released;
    }
}
