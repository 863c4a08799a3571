package unnamed;

import android.content.DialogInterface;

/**
 * The biometric prompt's negative button: the unlock answers false.
 */
public final class UnlockCancelListener implements DialogInterface.OnClickListener {
    public final UnlockCallback callback;

    public UnlockCancelListener(UnlockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.invoke(Boolean.FALSE);
    }
}
