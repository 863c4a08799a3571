package org.webrtc;

/**
 * Stand-in for WebRTC's VideoFrame (not served here): a frame and its I420 buffer, which holds
 * the Y, U and V planes as bytes.
 */
public final class VideoFrame {

    public static final class I420Buffer {
        public final byte[] dataY;
        public final byte[] dataU;
        public final byte[] dataV;

        public I420Buffer(byte[] dataY, byte[] dataU, byte[] dataV) {
            this.dataY = dataY;
            this.dataU = dataU;
            this.dataV = dataV;
        }
    }
}
