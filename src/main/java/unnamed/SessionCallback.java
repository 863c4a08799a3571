/*
 * Wraps a capture session's state callback so that each forwarded event runs on the given
 * executor, not on the thread that reports it.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * Hands a capture session's state callbacks to another callback on an executor.
 */
public final class SessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraCaptureSession.StateCallback callback;
    public final Executor executor;

    public SessionCallback(CameraCaptureSession.StateCallback callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        executor.execute(() -> callback.onConfigured(session));
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        executor.execute(() -> callback.onConfigureFailed(session));
    }

    @Override
    public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
        // The surface-prepared event goes through TaskRunnable with kind 3 rather than a lambda.
        // State events that are not overridden here, such as onClosed or onReady, are not
        // forwarded.
        executor.execute(new TaskRunnable(this, session, surface, 3));
    }
}
