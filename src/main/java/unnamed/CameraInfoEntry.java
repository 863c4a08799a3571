package unnamed;

/**
 * One camera as the filters see it.
 */
public final class CameraInfoEntry {
    public final String cameraId;
    public final Integer lensFacing;

    public CameraInfoEntry(String cameraId, Integer lensFacing) {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
    }

    public String getCameraId() {
        return cameraId;
    }
}
