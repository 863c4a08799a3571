package unnamed;

/**
 * The session settings that a camera feature brings.
 */
public interface FeatureConfig {
}
