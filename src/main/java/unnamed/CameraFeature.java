package unnamed;

/**
 * A feature a camera session can ask for.
 */
public abstract class CameraFeature {

    public abstract FeatureConfig getConfig();
}
