package unnamed;

import android.hardware.camera2.CameraAccessException;

/**
 * The camera service refused access to a camera.
 */
public final class CameraAccessFailure extends Exception {

    public CameraAccessFailure(CameraAccessException cause) {
        super(cause);
    }
}
