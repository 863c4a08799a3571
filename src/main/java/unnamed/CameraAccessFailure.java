package unnamed;

import android.hardware.camera2.CameraAccessException;

/**
 * The camera service refused access to a camera; reason is CameraAccessException's reason.
 */
public final class CameraAccessFailure extends Exception {
    public final int reason;

    public CameraAccessFailure(CameraAccessException cause) {
        super(cause.getMessage(), cause);
        this.reason = cause.getReason();
    }
}
