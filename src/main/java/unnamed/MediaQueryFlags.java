package unnamed;

import android.os.Build;

public final class MediaQueryFlags {
    /** Android 10 (Q) and later: datetaken, relative_path and the retriever's close(). */
    public static final boolean isAboveQ = Build.VERSION.SDK_INT >= 29;
}
