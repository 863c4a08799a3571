package org.webrtc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for WebRTC's VideoFileRenderer (not served here): it writes frames to its output.
 * Static d is the write step TaskRunnable's default case runs: the buffer's Y, U and V planes,
 * in that order.
 */
public final class VideoFileRenderer {
    public final OutputStream output;

    public VideoFileRenderer(OutputStream output) {
        this.output = output;
    }

    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        try {
            renderer.output.write(buffer.dataY);
            renderer.output.write(buffer.dataU);
            renderer.output.write(buffer.dataV);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
