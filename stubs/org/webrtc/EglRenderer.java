package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for WebRTC's EglRenderer (not served here): only its frame and render listener lists
 * and the two removal steps that TaskRunnable cases 12 and 13 run (static names f and b). Each
 * removes the listener, then counts the latch down for the thread waiting on the removal.
 */
public final class EglRenderer {

    /** A listener for rendered frames. */
    public interface FrameListener {
    }

    /** A listener for render events. */
    public interface RenderListener {
    }

    public final List<FrameListener> frameListeners = new ArrayList<>();
    public final List<RenderListener> renderListeners = new ArrayList<>();

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        synchronized (renderer) {
            renderer.frameListeners.remove(listener);
        }
        latch.countDown();
    }

    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        synchronized (renderer) {
            renderer.renderListeners.remove(listener);
        }
        latch.countDown();
    }
}
