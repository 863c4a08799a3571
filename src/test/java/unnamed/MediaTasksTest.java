/*
 * Exercises the native media methods through a real activity under Robolectric shadows: trimming
 * clips, video thumbnails, duration and frames, image compression, saving to shared media and
 * opening files in another app. Inputs come from shadow extractors and retrievers seeded in each
 * test. Results are checked by decoding images, reading output bytes or querying the content
 * resolver. Replies can come from background work, so call keeps idling the main looper until one
 * arrives.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.teldetro.teldetro.MainActivity;

import io.flutter.embedding.engine.FlutterEngine.CapturedReply;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTasksTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly set up activity.
     */
    final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the first test's folders; each Robolectric test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a static field, so it is read with a null receiver once access checks are
        // lifted.
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
    }

    CapturedReply call(String method, Map<String, Object> args) throws Exception {
        CapturedReply r = new CapturedReply();
        a.flutterEngine.invokeNative("teldetro/native", method, args, r);
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, and idles the main looper
        // each time so replies posted back from worker threads get delivered. An unanswered reply
        // is still returned for the caller to inspect.
        for (int i = 0; i < 500 && !r.answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }

    String row(Uri item) { // relative path, name, type and pending flag of a saved media item
        try (Cursor c = a.getContentResolver().query(item, new String[] {"relative_path", "_display_name", "mime_type", "is_pending"}, null, null, null)) {
            // Fails the test if the URI matches no row; the column indexes follow the projection
            // order above.
            assertTrue(c.moveToFirst());
            return c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3);
        }
    }

    static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static String size(byte[] jpeg) {
        Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return b.getWidth() + "x" + b.getHeight();
    }

    byte[] trim(String quality, boolean mute) throws Exception {
        Map<String, Object> args = Map.of("path", "/m/clip.mp4", "startMs", 0, "endMs", 5000, "mute", mute, "quality", quality);
        // The trim result is the output file path, and its bytes are the sample data of the kept
        // tracks written one after another.
        return Files.readAllBytes(new File((String) call("trim", args).result).toPath());
    }

    @Test
    public void trimKeepsTracksByMuteAndQuality() throws Exception {
        DataSource clip = DataSource.toDataSource("/m/clip.mp4");
        ShadowMediaExtractor.addTrack(clip, MediaFormat.createVideoFormat("video/avc", 64, 64), new byte[] {1, 2, 3});
        ShadowMediaExtractor.addTrack(clip, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[] {7, 8});
        // With both tracks kept, the output is the video samples and then the audio samples;
        // muting drops the audio track. A call without a path fails with bad_args.
        assertArrayEquals(new byte[] {1, 2, 3, 7, 8}, trim("original", false));
        assertArrayEquals(new byte[] {1, 2, 3}, trim("original", true));
        // the shadow marks no sample as sync, so a lower quality keeps no video sample
        assertArrayEquals(new byte[] {7, 8}, trim("low", false));
        assertEquals("bad_args", call("trim", Map.of("startMs", 0)).errorCode);
    }

    @Test
    public void videoThumbsFrameAndSeconds() throws Exception {
        // The 4000 stored here is expected back as 4 seconds. Two thumbnails over it come from the
        // frames at 1 s and 3 s, the middles of two 2 s slices.
        ShadowMediaMetadataRetriever.addMetadata("/m/v.mp4", 9, "4000");
        ShadowMediaMetadataRetriever.addFrame("/m/v.mp4", 1_000_000, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame("/m/v.mp4", 3_000_000, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        List<byte[]> thumbs = (List<byte[]>) call("videoThumbs", Map.of("path", "/m/v.mp4", "count", 2)).result;
        assertEquals("40x20", size(thumbs.get(0)));
        assertEquals("30x20", size(thumbs.get(1)));
        assertEquals(4, call("videoSeconds", Map.of("path", "/m/v.mp4")).result);
        ShadowMediaMetadataRetriever.addMetadata("/m/v.mp4", 18, "1920");
        ShadowMediaMetadataRetriever.addMetadata("/m/v.mp4", 19, "1080");
        ShadowMediaMetadataRetriever.addMetadata("/m/v.mp4", 24, "90");
        ShadowMediaMetadataRetriever.addFrame("/m/v.mp4", 100_000, Bitmap.createBitmap(192, 108, Bitmap.Config.ARGB_8888));
        Map<String, Object> frame = (Map<String, Object>) call("videoFrame", Map.of("url", "/m/v.mp4")).result;
        // The expected 405x720 is the 1920x1080 size turned on its side to 1080x1920 and scaled to
        // a 720 height: 1080 × 720 / 1920 = 405. The 192x108 stored frame is resized to match.
        assertEquals("405x720", frame.get("width") + "x" + frame.get("height"));
        assertEquals("405x720", size((byte[]) frame.get("bytes")));
    }

    @Test
    public void compressImageScalesDownOnly() throws Exception {
        // Images only shrink: 400x200 with a 100 edge limit scales down by 4 to 100x50, while the
        // 40x20 file below stays as it is. A missing file gives the compress error code.
        assertEquals("100x50", size((byte[]) call("compressImage", Map.of("bytes", png(400, 200), "maxEdge", 100)).result));
        File file = new File(a.getCacheDir(), "p.png");
        Files.write(file.toPath(), png(40, 20));
        assertEquals("40x20", size((byte[]) call("compressImage", Map.of("path", file.getPath(), "maxEdge", 100)).result));
        assertEquals("compress", call("compressImage", Map.of("path", "/m/none.png")).errorCode);
    }

    @Test
    public void saveMediaAndOpenWith() throws Exception {
        Uri image = Uri.parse((String) call("saveMedia", Map.of("bytes", new byte[] {5, 6}, "name", "a.png")).result);
        Uri video = Uri.parse((String) call("saveMedia", Map.of("bytes", new byte[] {7}, "kind", "video")).result);
        try (InputStream in = a.getContentResolver().openInputStream(image)) {
            assertArrayEquals(new byte[] {5, 6}, in.readAllBytes());
        }
        // A given name is kept, its MIME type follows the .png extension, and the item is no
        // longer pending once written.
        assertEquals("Pictures/TeldeTro a.png image/png 0", row(image));
        // A video saved without a name gets a generated name ending in digits and .mp4, stored
        // under Movies.
        assertTrue(row(video).matches("Movies/TeldeTro TeldeTro_\\d+\\.mp4 video/mp4 0"));

        File file = new File(a.getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), new byte[] {1});
        assertTrue(call("openWith", Map.of("path", file.getPath())).answered);
        Intent open = shadowOf(a).getNextStartedActivity();
        // The file is shared through a FileProvider content URI for the cache folder, carrying its
        // type and a read grant so another app can open it. A missing path fails with the open
        // code.
        assertEquals("content://com.teldetro.teldetro.twfiles/cache/clip.mp4 video/mp4", open.getData() + " " + open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("open", call("openWith", Map.of("path", "/m/none.mp4")).errorCode);
    }
}
