package unnamed;

import android.content.Context;

/**
 * The surface combination check for SDK 35 and up, which may also ask the camera itself.
 */
public final class ExtendedSurfaceCombination extends SurfaceCombination {
    public final Context context;
    public final String cameraId;
    public final CameraAccess cameraProvider;

    public ExtendedSurfaceCombination(Context context, String cameraId, CameraAccess cameraProvider) {
        this.context = context;
        this.cameraId = cameraId;
        this.cameraProvider = cameraProvider;
    }
}
