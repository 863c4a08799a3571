/*
 * A Driver whose start() first sets the audio manager's mode from options.audioMode and only then
 * runs the base start, which records the start time and tells the ready callback. The base
 * setModes calls route(), which hands the speaker choice to the router; with an empty mode list,
 * speakerDefault() supplies options.speakerOn.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/** The SDK 31+ driver: sets the audio mode on start and routes through the communication device. */
public final class CommunicationDeviceDriver extends Driver {
    public final CommunicationDeviceRouter router;
    public final Options options;
    public final CommunicationConfig config;

    public CommunicationDeviceDriver(Context context, Timer timer, CommunicationDeviceRouter router, Options options, List modes, CommunicationConfig config) {
        super(context, timer, modes);
        this.router = router;
        this.options = options;
        this.config = config;
    }

    @Override
    public void start() {
        config.audioManager.setMode(options.audioMode);
        super.start();
    }

    @Override
    boolean speakerDefault() {
        return options.speakerOn;
    }

    @Override
    void route(boolean speaker) {
        router.route(speaker);
    }
}
