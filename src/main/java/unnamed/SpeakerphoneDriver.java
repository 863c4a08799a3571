/*
 * Routes audio by switching the system speakerphone on or off, and gives the speakerOn flag from
 * its constructor as the default route choice.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;

/** The driver before SDK 31: routes by switching the speakerphone. */
public final class SpeakerphoneDriver extends Driver {
    public final boolean speakerOn;

    public SpeakerphoneDriver(Context context, boolean speakerOn, Timer timer, List modes) {
        super(context, timer, modes);
        this.speakerOn = speakerOn;
    }

    @Override
    boolean speakerDefault() {
        return speakerOn;
    }

    /**
     * Looks up the AudioManager again on each call rather than keeping it.
     */
    @Override
    void route(boolean speaker) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(speaker);
    }
}
