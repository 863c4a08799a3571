package unnamed;

import android.os.Handler;

/** The recorder's thread, reached through its handler; a stop's outcome is posted there. */
public final class Recorder {
    public final Handler handler;

    public Recorder(Handler handler) {
        this.handler = handler;
    }
}
