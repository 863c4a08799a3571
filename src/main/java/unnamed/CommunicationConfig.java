/*
 * Bundles the context, options, audio manager and timer in final fields; the constructor stores
 * each reference as given, with no null checks.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** What the SDK 31+ engine works with. */
public final class CommunicationConfig {
    public final Context context;
    public final Options options;
    public final AudioManager audioManager;
    public final Timer timer;

    public CommunicationConfig(Context context, Options options, AudioManager audioManager, Timer timer) {
        this.context = context;
        this.options = options;
        this.audioManager = audioManager;
        this.timer = timer;
    }
}
