package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * Decodes an image (the bytes when given, else the file at path), scales it down so that its
 * longest edge is at most maxEdge (never up) and answers the JPEG bytes at quality (0..1).
 */
public final class CompressImageTask implements Runnable {
    public final int maxEdge;
    public final byte[] bytes;
    public final String path;
    public final double quality;
    public final ChannelResult result;

    public CompressImageTask(int maxEdge, byte[] bytes, String path, double quality, ChannelResult result) {
        this.maxEdge = maxEdge;
        this.bytes = bytes;
        this.path = path;
        this.quality = quality;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            Bitmap image;
            if (bytes != null && bytes.length != 0) {
                image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else {
                // a file that isn't there fails here with its own message
                try (FileInputStream in = new FileInputStream(path)) {
                    image = BitmapFactory.decodeStream(in);
                }
            }
            if (image == null) {
                throw new IllegalArgumentException("图片打不开");
            }
            int longest = Math.max(image.getWidth(), image.getHeight());
            if (maxEdge > 0 && longest > maxEdge) {
                double scale = (double) maxEdge / longest;
                int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
                int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
                image = Bitmap.createScaledBitmap(image, width, height, true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int jpegQuality = (int) Math.round(Math.max(0.0D, Math.min(1.0D, quality)) * 100.0D);
            image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            MediaBridge.mainHandler.post(new ResultPoster(result, out.toByteArray(), 0));
        } catch (Throwable e) {
            MediaBridge.mainHandler.post(new ResultPoster(result, new KeyValuePair("compress", String.valueOf(e.getMessage())), 1));
        }
    }
}
