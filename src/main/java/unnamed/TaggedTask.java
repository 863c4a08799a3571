package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** A background task that answers on the main thread; kind 6 makes a video's thumbnails. */
public final class TaggedTask implements Runnable {
    public final String path;
    public final int count;
    public final ChannelResult result;
    public final int kind;

    public TaggedTask(String path, int count, ChannelResult result, int kind) {
        this.path = path;
        this.count = count;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                // count JPEG frames, each taken at the middle of one of count equal parts of the clip
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    // Key 9 is METADATA_KEY_DURATION in milliseconds; missing counts as 0.
                    String durationText = retriever.extractMetadata(9);
                    Long parsed = durationText != null ? StringParser.toLongOrNull(durationText) : null;
                    long durationUs = (parsed != null ? parsed : 0L) * 1000L;
                    ArrayList<byte[]> frames = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        // Option 2 is OPTION_CLOSEST_SYNC; a frame that can't be had is left out.
                        Bitmap frame = retriever.getFrameAtTime(durationUs * (2 * i + 1) / (2L * count), 2);
                        if (frame != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            frames.add(out.toByteArray());
                        }
                    }
                    MediaBridge.mainHandler.post(new ResultPoster(result, frames, 0));
                } catch (Throwable e) {
                    MediaBridge.mainHandler.post(new ResultPoster(result, new KeyValuePair("thumbs", String.valueOf(e.getMessage())), 1));
                } finally {
                    try {
                        retriever.release();
                    } catch (Throwable e) {
                        // nothing to release
                    }
                }
                return;
            }
        }
    }
}
