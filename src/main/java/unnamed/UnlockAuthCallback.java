package unnamed;

import android.hardware.biometrics.BiometricPrompt;

/**
 * The biometric prompt's outcome: success unlocks, an error (the prompt closed, cancelled or too
 * many tries) does not. A single unrecognised try keeps the prompt open and answers nothing yet.
 */
public final class UnlockAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final UnlockCallback callback;

    public UnlockAuthCallback(UnlockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        this.callback.invoke(Boolean.TRUE);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        this.callback.invoke(Boolean.FALSE);
    }
}
