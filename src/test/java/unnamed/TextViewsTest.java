/*
 * Tests text-view helpers on MediaUtils and several TaskRunnable kinds: font padding, layout
 * parameters and alpha, layout-manager attributes, fragment transitions, emoji font loading and a
 * chart update. cb is a stub whose only effect is to record errors in errors, which the emoji test
 * reads. The emoji test registers a test font provider with the package manager and Robolectric so
 * that the second load can succeed.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.*;
import com.teldetro.teldetro.R;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TextViewsTest {
    Context ctx = RuntimeEnvironment.getApplication();
    List<Throwable> errors = new ArrayList<>();
    MediaUtils cb = new MediaUtils() {
        public void onEvent(AudioFormatInfo f) { }
        public boolean isReady() { return true; }
        public void onError(Throwable e) { errors.add(e); }
        public DecodedMetadata decodeBuffer(MetadataInputBuffer i, ByteBuffer b) { return null; }
        public String describe() { return ""; }
        public String getErrorMessage(int c, ArrayList s, boolean f) { return ""; }
    };

    @Test
    public void fontPaddingAndNegative() {
        TextView tv = new TextView(ctx);
        MediaUtils.setFontPaddingTop(tv, 90);
        assertEquals(90, tv.getFirstBaselineToTopHeight());
        MediaUtils.setFontPaddingBottom(tv, 90);
        // The bottom value of 90 is split into padding plus the font's bottom metric, so the
        // padding alone is 90 minus that metric. A negative value is rejected.
        assertEquals(90, tv.getPaddingBottom() + tv.getPaint().getFontMetricsInt().bottom);
        assertThrows(IllegalArgumentException.class, () -> MediaUtils.setFontPaddingTop(tv, -1));
    }

    @Test
    public void staticLayoutParamsAndAlpha() {
        CompatTextView tv = new CompatTextView(ctx);
        tv.setBreakStrategy(2);
        tv.setHyphenationFrequency(1);
        TextMetricsParams p = MediaUtils.getTextMetricsParams(tv);
        // The params copy the view's break strategy and hyphenation frequency and carry its paint.
        assertTrue(p.breakStrategy == 2 && p.hyphenationFrequency == 1 && p.paint != null);
        cb.setAlphaCompat(tv, 0.25f);
        // The compat alpha goes to the transition alpha and reads back from there, leaving the
        // view's own alpha at 1.
        assertTrue(tv.getTransitionAlpha() == 0.25f && cb.getAlphaCompat(tv) == 0.25f && tv.getAlpha() == 1f);
    }

    @Test
    public void layoutFromAttributes() {
        LayoutProperties p = MediaUtils.readLayoutManagerProperties(ctx, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "horizontal").addAttribute(R.attr.spanCount, "3")
                .addAttribute(R.attr.reverseLayout, "true").build(), 0, 0);
        // horizontal maps to orientation 0, and stackFromEnd, never set, stays false.
        assertTrue(p.orientation == 0 && p.spanCount == 3 && p.reverseLayout && !p.stackFromEnd);
    }

    @Test
    public void fragmentTransitions() {
        FrameLayout box = new FrameLayout(ctx);
        View v = new View(ctx);
        List<Object> asked = new ArrayList<>();
        FragmentState in = new FragmentState(() -> { asked.add("in"); return null; });
        FragmentState out = new FragmentState(() -> { asked.add("out"); return null; });
        FragmentRecord add = new FragmentRecord(in, true);
        TransitionInfo t = new TransitionInfo(add, v);
        in.running.add(t);
        // Kind 6 with the box, the view and the running transition marks the entering state
        // complete.
        new TaskRunnable(box, v, t, 6).run();
        assertTrue(in.complete);
        new TaskRunnable(in, out, add, 7).run();
        new TaskRunnable(in, out, new FragmentRecord(in, false), 7).run();
        // Each kind-7 run asks one supplier: the add record asks out's, and the other record asks
        // in's.
        assertEquals(List.of("out", "in"), asked);
    }

    public static class Fonts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers every query with one row whose _id is 7; openFile serves emoji.ttf from the
         * cache folder.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            c.addRow(new Object[]{7});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new java.io.File(getContext().getCacheDir(), "emoji.ttf"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    void loadEmoji() throws Exception {
        ThreadPoolExecutor ex = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new TaskRunnable(new EmojiConfig(ctx), cb, ex, 14).run();
        // Passes only if the task's work ends and the pool is shut down within 5 seconds.
        assertTrue(ex.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void emojiFont() throws Exception {
        loadEmoji();
        // With no font provider installed, the load reports a provider not available error.
        assertTrue(errors.remove(0).getMessage().contains("provider not available"));
        java.nio.file.Files.write(new java.io.File(ctx.getCacheDir(), "emoji.ttf").toPath(), new byte[2]);
        ProviderInfo info = new ProviderInfo();
        info.authority = "fonts";
        info.applicationInfo = new ApplicationInfo();
        // The provider is flagged as a system app and answers the emoji font action under the
        // fonts authority; the 2-byte cached file is what openFile serves.
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        ResolveInfo ri = new ResolveInfo();
        ri.providerInfo = info;
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(MathUtil.EMOJI_FONT_ACTION), ri);
        Robolectric.setupContentProvider(Fonts.class, "fonts");
        loadEmoji();
        // The second load, with the provider present, reports no error.
        assertEquals(List.of(), errors);
    }

    @Test
    public void chartRun() {
        List<Object> seen = new ArrayList<>();
        ListBuilder series = new ListBuilder();
        series.add((Listener) x -> seen.add("a" + x));
        Store store = new Store();
        store.holder = new Holder();
        new TaskRunnable(new ChartState(new Controller(new SourceImpl(1), store)), (DataSource) () -> series, (Listener) x -> seen.add("r" + x), 20).run();
        // Kind 20 feeds the source's value 1 first to the series listener and then to the given
        // listener, and stores it in the store's holder.
        assertEquals(List.of("a1", "r1"), seen);
        assertEquals(1, store.holder.value);
    }
}
