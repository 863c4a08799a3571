package unnamed;

import android.os.SystemClock;

/** The audio driver's clock. Kind 1, the only one used, reads the elapsed real time. */
public final class Timer {
    public final int kind;

    public Timer(int kind) {
        this.kind = kind;
    }

    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
