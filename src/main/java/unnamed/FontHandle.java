package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * A font request to a font provider: the provider's authority and the query for the font.
 */
public final class FontHandle {
    public final Context context;
    public final String authority;
    public final String query;
    public final Object lock = new Object();
    public Executor executor;

    public FontHandle(Context context, String authority, String query) {
        this.context = context;
        this.authority = authority;
        this.query = query;
    }

    /**
     * On the executor, asks the provider for the font's file and reads it; the callback gets the font or the failure.
     */
    public void load(ExecutorCallback callback) {
        Executor worker;
        synchronized (lock) {
            worker = executor;
        }
        worker.execute(() -> {
            try {
                ContentResolver resolver = context.getContentResolver();
                Uri base = new Uri.Builder().scheme("content").authority(authority).build();
                long fileId;
                try (Cursor cursor = resolver.query(base, new String[]{"_id"}, "query = ?", new String[]{query}, null)) {
                    if (cursor == null || !cursor.moveToFirst()) {
                        throw new IllegalStateException("No font for " + query + " from " + authority);
                    }
                    fileId = cursor.getLong(0);
                }
                byte[] bytes;
                try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(base, fileId))) {
                    bytes = in.readAllBytes();
                }
                callback.onLoaded(ByteBuffer.wrap(bytes));
            } catch (Throwable failure) {
                callback.onFailed(failure);
            }
        });
    }
}
