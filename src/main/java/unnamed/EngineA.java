package unnamed;

import android.content.Context;

import java.util.List;

/** The SDK 31+ driver: sets the audio mode on start and routes through the communication device. */
public final class EngineA extends Driver {
    public final Handler2 router;
    public final Options options;
    public final Config2 config;

    public EngineA(Context context, Timer timer, Handler2 router, Options options, List modes, Config2 config) {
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
