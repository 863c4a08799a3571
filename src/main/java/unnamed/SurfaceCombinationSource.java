package unnamed;

import java.util.List;

/**
 * Keeps the surface combinations of the listed cameras.
 */
public interface SurfaceCombinationSource {

    void refreshSurfaces(List<String> cameraIds) throws CombinationException;
}
