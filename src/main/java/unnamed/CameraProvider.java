package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Gives the characteristics of a camera by its id.
 */
public interface CameraProvider {

    CameraCharacteristics getCharacteristics(String cameraId) throws CameraAccessFailure;
}
