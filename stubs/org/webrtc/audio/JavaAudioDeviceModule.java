package org.webrtc.audio;

/**
 * Stand-in for WebRTC's JavaAudioDeviceModule (not served here): only whether it records and
 * requestStopRecording, which TaskRunnable case 18 calls. Stopping when not recording throws.
 */
public final class JavaAudioDeviceModule {
    public boolean recording;

    public synchronized void requestStopRecording() {
        if (!recording) {
            throw new IllegalStateException("not recording");
        }
        recording = false;
    }
}
