package unnamed;

import java.io.Closeable;

public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes after a failure: a failure of close itself is added to the first one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            if (cause != null) {
                cause.addSuppressed(closeError);
            }
        }
    }
}
