package unnamed;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

/**
 * Makes the platform's biometric prompt builder.
 */
public final class BiometricPromptFactory {

    private BiometricPromptFactory() {
    }

    /** Fails when this Android has no BiometricPrompt (before API 28). */
    public static void prepare() {
        if (Build.VERSION.SDK_INT < 28) {
            CheckFailures.failState("no biometric prompt");
        }
    }

    public static BiometricPrompt.Builder newBuilder(Context context) {
        return new BiometricPrompt.Builder(context);
    }
}
