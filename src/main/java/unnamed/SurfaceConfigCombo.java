package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

/**
 * The surface combinations of one camera, built from its characteristics.
 */
public final class SurfaceConfigCombo {
    public final Context context;
    public final String cameraId;
    public final CameraAccess cameraProvider;
    public final CacheSettings settings;
    public final SurfaceCombination surfaceCombination;
    public final CameraCharacteristics characteristics;

    // A camera that can't be reached fails with ConfigException
    public SurfaceConfigCombo(Context context, String cameraId, CameraAccess cameraProvider, CacheSettings settings,
            SurfaceCombination surfaceCombination) throws ConfigException {
        this.context = context;
        this.cameraId = cameraId;
        this.cameraProvider = cameraProvider;
        this.settings = settings;
        this.surfaceCombination = surfaceCombination;
        try {
            this.characteristics = cameraProvider.getCharacteristics(cameraId);
        } catch (CameraAccessFailure e) {
            throw new ConfigException(e);
        }
    }
}
