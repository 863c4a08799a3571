package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * The keep-alive settings are flag files in the app's files folder: "on" is the user's setting
 * (setKeepAlive) and "live" is set while the Dart side wants the connection kept (keepAliveLive).
 * The keep-alive service runs while either exists.
 */
public final class KeepAliveFlags {

    private KeepAliveFlags() {
    }

    public static File flagFile(Context ctx, String name) {
        return new File(ctx.getFilesDir(), "tw_keepalive_" + name);
    }

    /** Starts or stops KeepAliveService to match the flag files. */
    public static void refresh(Context ctx) {
        Intent intent = new Intent(ctx, KeepAliveService.class);
        if (!flagFile(ctx, "on").exists() && !flagFile(ctx, "live").exists()) {
            ctx.stopService(intent);
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }
        } catch (RuntimeException e) {
            // from the background, newer Androids refuse to start it; the next refresh retries
            Log.w("KeepAlive", "keep-alive service not started", e);
        }
    }
}
