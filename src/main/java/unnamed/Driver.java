package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-audio driver: started once, then routes audio by its modes. The first mode picks the
 * route ("speaker", else the earpiece); with no modes the engine's default holds.
 * CommunicationDeviceDriver (SDK 31+) and SpeakerphoneDriver are its two forms.
 */
public abstract class Driver {
    public final Context context;
    public final Timer timer;
    public List modes;
    public ReadyCallback readyCallback;
    public RouteListener listener;
    public long startedAt;

    protected Driver(Context context, Timer timer, List modes) {
        this.context = context;
        this.timer = timer;
        this.modes = modes;
    }

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    /** Notes the start time and tells the attached ready callback. */
    public void start() {
        startedAt = timer.now();
        if (readyCallback != null) {
            readyCallback.onReady(this);
        }
    }

    public void setModes(List modes) {
        this.modes = new ArrayList(modes);
        boolean speaker = modes.isEmpty() ? speakerDefault() : "speaker".equals(modes.get(0));
        route(speaker);
        if (listener != null) {
            listener.onRoute(speaker);
        }
    }

    abstract boolean speakerDefault();

    abstract void route(boolean speaker);
}
