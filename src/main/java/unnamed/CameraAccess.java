/*
 * Reads camera characteristics from the platform CameraManager and turns its checked
 * CameraAccessException into CameraAccessFailure, so callers going through CameraProvider handle a
 * single exception type.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

/**
 * Wraps the camera service: the camera manager and the handler its callbacks run on.
 */
public final class CameraAccess implements CameraProvider {
    public final CameraManager manager;
    public final Handler handler;

    public CameraAccess(CameraManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    /**
     * The handler comes in as Object and is cast; a non-Handler throws ClassCastException here,
     * while null passes through.
     */
    public static CameraAccess create(Context context, Object handler) {
        return new CameraAccess((CameraManager) context.getSystemService(Context.CAMERA_SERVICE), (Handler) handler);
    }

    @Override
    public CameraCharacteristics getCharacteristics(String cameraId) throws CameraAccessFailure {
        try {
            return manager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw new CameraAccessFailure(e);
        }
    }
}
