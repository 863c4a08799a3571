/*
 * Camera feature holding a fixed 30–30 FPS_RANGE. It returns no config, and its text form prints
 * minFps and maxFps as 0.
 */
package unnamed;

import android.util.Range;

public final class FpsRangeFeature extends CameraFeature {
    public static final Range FPS_RANGE =
            new Range(30, 30);

    @Override
    public FeatureConfig getConfig() {
        return null;
    }

    @Override
    public String toString() {
        return TextJoiner.closeWith(
                new StringBuilder("FpsRangeFeature(minFps=").append(0).append(", maxFps="),
                0,
                ')');
    }
}
