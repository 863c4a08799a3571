/*
 * Unit-tests TaggedDispatcher, whose integer tag picks which action its constructor arguments
 * feed, along with a decoder buffer check and an audio-track release task. Each test builds the
 * argument objects directly, runs one dispatch or task, and asserts the fields or callbacks it
 * touched.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void createTrackInfos() {
        SelectionParameters p = new SelectionParameters();
        TaggedDispatcher f = new TaggedDispatcher(p, 0);
        TrackGroupInfo g = new TrackGroupInfo(2);
        // One candidate is made per track in the group, and the array gives each track's support,
        // so track 1 gets 0. Every candidate carries renderer 3, the group and the parameters.
        List<Object> infos = f.createTrackInfos(3, g, new int[] {4, 0});
        TrackCandidate c = (TrackCandidate) infos.get(1);
        assertEquals(asList(2, 3, g, 1, p, 0), asList(infos.size(), c.rendererIndex, c.group, c.trackIndex, c.parameters, c.support));
        assertTrue(f.createTrackInfos(0, new TrackGroupInfo(0), new int[0]).isEmpty());
    }

    @Test
    public void consumeCaptions() {
        List<String> got = new ArrayList<>();
        CaptionReader.Output out = (t, cc) -> got.add(t + Arrays.toString(cc));
        byte[] sei = {5, 2, 9, 9, 4, 13, (byte) 0xB5, 0, 0x31, 'G', 'A', '9', '4', 3, 0x41, -1, -4, -108, 32, -128};
        // The same lambda is given as both outputs, so each records time 7 with the three caption
        // bytes once.
        new TaggedDispatcher(new CaptionReader(out, out), 0).consume(7, new SeiBuffer(sei));
        String cc = "7[-4, -108, 32]";
        assertEquals(asList(cc, cc), got);
    }

    @Test
    public void toTargetTimeConstrained() {
        TaggedDispatcher c = new TaggedDispatcher(new StreamMetadata(44100, 441000), 0);
        // 1,000,000 input units map to 44100. Results are clamped to 0 at the bottom and to
        // 440999, one below 441000, at the top, where 20,000,000 would otherwise give 882000.
        assertEquals(44100, c.toTargetTime(1000000));
        assertEquals(0, c.toTargetTime(-1000000));
        assertEquals(440999, c.toTargetTime(20000000));
    }

    @Test
    public void invokeEveryKind() {
        StatsRecord r = new StatsRecord();
        FormatInfo f = new FormatInfo();
        new TaggedDispatcher(f, 5).invoke(r);
        // Each tag-6 run adds the snapshot's 2 and 5 to the totals, so two runs give 4 and 10.
        for (int i = 0; i < 2; i++) new TaggedDispatcher(new CounterSnapshot(2, 5), 6).invoke(r);
        new TaggedDispatcher(new SourceEventDispatcher(), new LoadEvent(), new LoadData(3), null, false).invoke(r);
        assertEquals(asList(f, 4L, 10L, 3), asList(r.format, r.firstTotal, r.secondTotal, r.dataType));
        List<Object> seen = new ArrayList<>();
        PlayerListener l = new PlayerListener() {
            public void onMetadata(MetadataInfo o) { seen.add(o); }
            public void onAudioSettings(AudioSettings o) { seen.add(o); }
            public void onCues(CueBatch o) { seen.add(o); }
            public void onPlaybackSettings(PlaybackSettings o) { seen.add(o); }
        };
        PlayerHolder.Player p = new PlayerHolder.Player();
        p.mediaMetadata = new MetadataInfo();
        Object[] t = {new MetadataInfo(), new AudioSettings(), new CueBatch(), new PlayerHolder(p), new PlaybackSettings()};
        // Tags 10 to 14 each reach one listener method. Tag 13 is given a holder but delivers its
        // player's metadata, so the expected list swaps that in.
        for (int i = 0; i < 5; i++) new TaggedDispatcher(t[i], 10 + i).invoke(l);
        t[3] = p.mediaMetadata;
        assertEquals(asList(t), seen);
    }

    @Test
    public void decodeChecksBuffer() {
        MetadataInputBuffer in = new MetadataInputBuffer(ByteBuffer.wrap(new byte[4]));
        DecodedMetadata out = new DecodedMetadata();
        MediaUtils decoder = new MediaUtils() {
            public DecodedMetadata decodeBuffer(MetadataInputBuffer b, ByteBuffer d) { return d == in.data ? out : null; }
            public void onEvent(AudioFormatInfo f) {}
            public boolean isReady() { return true; }
            public void onError(Throwable e) {}
            public String describe() { return ""; }
            public String getErrorMessage(int c, ArrayList s, boolean f) { return ""; }
        };
        assertSame(out, decoder.decode(in));
        in.data.position(1);
        // At position 0 the buffer's own data reaches decodeBuffer; after moving to position 1,
        // decode rejects it.
        assertThrows(IllegalArgumentException.class, () -> decoder.decode(in));
    }

    @Test
    public void releaseTrack() {
        int[] released = {0};
        ExecutorService shared = Executors.newSingleThreadExecutor();
        ExecutorHolder.executor = shared;
        // With one holder reference, releasing the track shuts the shared executor down and clears
        // the field.
        ExecutorHolder.refCount = 1;
        new TaskRunnable(new AudioTrack.Builder().build(), new Handler(Looper.getMainLooper()), (ReleaseCallback) () -> released[0]++, 1).run();
        // The release callback is posted to the main handler, so it runs only once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, released[0]);
        assertTrue(shared.isShutdown());
        assertNull(ExecutorHolder.executor);
    }
}
