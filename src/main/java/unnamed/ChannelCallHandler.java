package unnamed;

import java.io.IOException;

/** Receives the Dart side's calls on a channel. */
public interface ChannelCallHandler {
    void onMethodCall(ChannelMethodCall call, ChannelResult result) throws IOException;
}
