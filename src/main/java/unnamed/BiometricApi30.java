package unnamed;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

/**
 * Biometric calls that take an authenticator set, which exists from API 30. The app unlocks with
 * any enrolled biometric (BIOMETRIC_WEAK covers the strong ones too); the device credential is
 * left out because the prompt has its own cancel button.
 */
public final class BiometricApi30 {

    private BiometricApi30() {
    }

    /** BiometricManager.BIOMETRIC_SUCCESS (0) when a biometric prompt can be shown. */
    public static int checkAuthenticators(BiometricManager manager) {
        return manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }

    public static void allowAuthenticators(BiometricPrompt.Builder builder) {
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }
}
