package unnamed;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public final class MiscUtils {

    /** Closes the retriever (close() exists from Android 10). */
    public static void closeRetriever(MediaMetadataRetriever retriever) throws IOException {
        retriever.close();
    }

    /** The prefix followed by the number. */
    public static String concatNumber(int value, String prefix) {
        return prefix + value;
    }
}
