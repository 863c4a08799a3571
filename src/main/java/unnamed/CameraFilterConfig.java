package unnamed;

import java.util.ArrayList;

/**
 * Picks cameras by lens facing (CameraCharacteristics.LENS_FACING values); with none given, every camera.
 */
public final class CameraFilterConfig {
    public final int[] lensFacings;

    public CameraFilterConfig(int... lensFacings) {
        this.lensFacings = lensFacings;
    }

    /**
     * The one lens facing asked for, null when none; two different ones can't be resolved.
     */
    public Integer getLensFacing() {
        Integer result = null;
        for (int facing : lensFacings) {
            if (result != null && result.intValue() != facing) {
                throw new IllegalStateException("Multiple conflicting lens facing can't be resolved");
            }
            result = facing;
        }
        return result;
    }

    /**
     * The entries whose lens facing is one of those asked for, in their order.
     */
    public ArrayList filter(ArrayList cameraInfos) {
        ArrayList result = new ArrayList<>();
        for (Object item : cameraInfos) {
            CameraInfoEntry entry = (CameraInfoEntry) item;
            boolean keep = lensFacings.length == 0;
            for (int facing : lensFacings) {
                if (entry.lensFacing != null && entry.lensFacing.intValue() == facing) {
                    keep = true;
                }
            }
            if (keep) {
                result.add(entry);
            }
        }
        return result;
    }
}
