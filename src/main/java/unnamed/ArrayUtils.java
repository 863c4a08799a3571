package unnamed;

import android.os.VibrationEffect;

public final class ArrayUtils {

    /** A vibration of the given off/on timings (ms) that repeats from the start. */
    public static VibrationEffect toWaveform(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, 0);
    }
}
