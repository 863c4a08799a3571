package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.OutputStream;
import java.util.Locale;

/**
 * Stores bytes in the shared media collection of their kind ("video", else image) under name, in
 * Movies/TeldeTro or Pictures/TeldeTro, and answers the new item's content URI.
 */
public final class SaveMediaTask implements Runnable {
    public final String name;
    public final String kind;
    public final Context context;
    public final ChannelResult result;
    public final byte[] bytes;

    public SaveMediaTask(String name, String kind, Context context, ChannelResult result, byte[] bytes) {
        this.name = name;
        this.kind = kind;
        this.context = context;
        this.result = result;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        ContentResolver resolver = context.getContentResolver();
        try {
            boolean video = "video".equals(kind);
            // An empty name gets a time-stamped one.
            String fileName = name.length() != 0 ? name : "TeldeTro_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg");
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, type != null ? type : video ? "video/mp4" : "image/jpeg");
            // From API 29 the item stays pending (hidden) until its bytes are written; one left
            // pending by a failure is removed by the system later.
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, (video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/TeldeTro");
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }
            Uri item = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (item == null) {
                throw new IllegalStateException("no media item");
            }
            try (OutputStream out = resolver.openOutputStream(item)) {
                out.write(bytes);
            }
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(item, done, null, null);
            }
            MediaBridge.mainHandler.post(new ResultPoster(result, item.toString(), 0));
        } catch (Throwable e) {
            MediaBridge.mainHandler.post(new ResultPoster(result, new KeyValuePair("save", String.valueOf(e.getMessage())), 1));
        }
    }
}
