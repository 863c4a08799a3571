package com.cloudwebrtc.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for flutter-webrtc's GetUserMediaImpl (not served here): only its audio input devices
 * and the selection step TaskRunnable case 16 runs (static a). A known device id becomes the
 * selected input; an unknown one runs the error callback and leaves the selection as it was.
 */
public final class GetUserMediaImpl {
    public final List<Integer> inputDevices = new ArrayList<>();
    public Integer selectedInput;

    public static void a(GetUserMediaImpl impl, Integer deviceId, Runnable onError) {
        if (impl.inputDevices.contains(deviceId)) {
            impl.selectedInput = deviceId;
        } else {
            onError.run();
        }
    }
}
