package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Asks for runtime permissions and remembers which were ever asked for. */
public final class PermissionRequester {

    /**
     * Marks each permission in the "tw_perm" preferences (name -> true), so that
     * CallAlerts.checkPermissionState can tell "denied" from "undetermined", then asks the activity.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("tw_perm", Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        activity.requestPermissions(permissions, requestCode);
    }
}
