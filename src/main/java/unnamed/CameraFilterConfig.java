package unnamed;

import java.util.ArrayList;

/**
 * Picks cameras by lens facing (a CameraCharacteristics.LENS_FACING value); null picks every camera.
 */
public final class CameraFilterConfig {
    public final Integer lensFacing;

    public CameraFilterConfig(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    public Integer getLensFacing() {
        return lensFacing;
    }

    /**
     * The entries with that lens facing, in their order.
     */
    public ArrayList filter(ArrayList cameraInfos) {
        ArrayList result = new ArrayList<>();
        for (Object item : cameraInfos) {
            CameraInfoEntry entry = (CameraInfoEntry) item;
            if (lensFacing == null || lensFacing.equals(entry.lensFacing)) {
                result.add(entry);
            }
        }
        return result;
    }
}
