package unnamed;

import android.content.Context;

/** Keeps the audio driver, built on first use, and whether it has been started. */
public final class SpeakerHolder {
    public final Context context;
    public Driver driver;
    public boolean started;

    public SpeakerHolder(Context context) {
        this.context = context;
    }

    /** Attaches the callback told when the driver starts. */
    public static void attach(Driver driver, ReadyCallback callback) {
        driver.readyCallback = callback;
    }
}
