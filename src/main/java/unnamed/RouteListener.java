package unnamed;

import android.util.Log;

/** The audio driver's listener. Kind 7, the only one used, logs each route change. */
public final class RouteListener {
    public final int kind;

    public RouteListener(int kind) {
        this.kind = kind;
    }

    public void onRoute(boolean speaker) {
        Log.d("AudioDriver", "route " + (speaker ? "speaker" : "earpiece"));
    }
}
