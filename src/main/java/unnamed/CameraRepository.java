package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Makes the info entries of the cameras that the provider knows.
 */
public final class CameraRepository {
    public final CameraProvider cameraProvider;

    public CameraRepository(CameraProvider cameraProvider) {
        this.cameraProvider = cameraProvider;
    }

    /**
     * The camera's id and lens facing; a camera that can't be read fails with ConfigException.
     */
    public CameraInfoEntry getCameraInfo(String cameraId) throws ConfigException {
        try {
            CameraCharacteristics characteristics = cameraProvider.getCharacteristics(cameraId);
            return new CameraInfoEntry(cameraId, characteristics.get(CameraCharacteristics.LENS_FACING));
        } catch (CameraAccessFailure | RuntimeException e) {
            throw new ConfigException(e);
        }
    }
}
