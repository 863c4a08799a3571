/*
 * Covers several small helpers: ViewCollection over a ValueStore, a DelegatingMap and a plain map,
 * and splitting a string around regex matches, including empty ones. It also covers growing a
 * linked segment list, building an AssetEntity from a MediaStore cursor row, and concatenating
 * long arrays with a total length limit.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import java.io.ByteArrayInputStream;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionsUtilitiesTest {

    @Test
    public void viewCollectionOverValueStore() {
        ValueStore store = new ValueStore(4);
        store.values[0] = "a";
        store.values[1] = "b";
        store.count = 2;
        // Kind 0 views the store's values, and remove and clear write through to the store's slots
        // and count.
        ViewCollection view = new ViewCollection(0, store);
        assertTrue(view.contains("b"));
        assertTrue(view.remove("a"));
        assertEquals(Arrays.asList("b"), new ArrayList<Object>(view));
        view.clear();
        assertEquals(0, store.count);
    }

    @Test
    public void viewCollectionOverDelegatingMap() {
        DelegatingMap map = new DelegatingMap(2);
        map.keys[0] = "k";
        map.values[0] = 1;
        map.size = 1;
        // Kind 1 views the map's values, read from the arrays until delegate is set and from the
        // delegate after that.
        ViewCollection view = new ViewCollection(1, map);
        assertEquals(Arrays.asList(1), new ArrayList<Object>(view));
        map.delegate = new HashMap<>(Collections.singletonMap("d", 2));
        assertEquals(Arrays.asList(2), new ArrayList<Object>(view));
        view.clear();
        assertEquals(0, view.size());
    }

    @Test
    public void viewCollectionOverAbstractMapRemovesByKey() {
        Map<String, Integer> backing = new LinkedHashMap<>();
        backing.put("a", 1);
        backing.put("b", 1);
        // Both entries hold 1, and removing by value drops only the first key, through
        // remove(key), since the entry set is unmodifiable.
        ViewCollection view = new ViewCollection(new AbstractMap<String, Integer>() {
            public Set<Entry<String, Integer>> entrySet() {
                return Collections.unmodifiableSet(backing.entrySet());
            }
            public Integer remove(Object key) {
                return backing.remove(key);
            }
        });
        assertTrue(view.remove(1));
        assertEquals(Collections.singletonMap("b", 1), backing);
    }

    @Test
    public void splitWithEmptyMatch() {
        Pattern p = Pattern.compile("x*");
        String in = "ab";
        // The finder returns the next match from a position as a start and length, or null when
        // there is none.
        RegexMatchIterator it = new RegexMatchIterator(new DelimitedRanges(in, (s, from) -> {
            Matcher m = p.matcher(s);
            return m.find(from) ? new KeyValuePair(m.start(), m.end() - m.start()) : null;
        }));
        List<String> parts = new ArrayList<>();
        while (it.hasNext()) {
            IntSpan span = (IntSpan) it.next();
            // Span bounds are inclusive, so an empty piece has last one below first.
            parts.add(in.substring(span.first, span.last + 1));
        }
        // x* matches empty at 0, 1 and 2, which cuts "ab" into four pieces, with an empty one at
        // each end.
        assertEquals(Arrays.asList("", "a", "b", ""), parts);
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test
    public void segmentListGrows() {
        // Segment 0 is marked removed, and asking for id 2 creates segments 1 and 2 after it.
        ListSegment first = new ListSegment(0, null);
        first.removed = true;
        ListSegment s2 = (ListSegment) MediaUtils.findSegment(first, 2, ListSegment::new);
        assertEquals(2, s2.id);
        // s2.prev is segment 1.
        assertNull(s2.prev.prev); // the removed first segment was unlinked
        assertSame(s2, s2.prev.next);
        // Once a segment's next is CLOSED_STATE, findSegment returns that marker instead of
        // creating more segments.
        s2.next = MediaUtils.CLOSED_STATE;
        assertSame(MediaUtils.CLOSED_STATE, MediaUtils.findSegment(s2, 3, ListSegment::new));
    }

    /**
     * Column names in the order the rows below fill them.
     */
    static final String[] COLS = {"_id", "_data", "datetaken", "date_added", "media_type", "mime_type", "width",
            "height", "_display_name", "date_modified", "orientation", "is_favorite", "is_trashed", "relative_path"};

    static AssetEntity asset(int width, int height) {
        MatrixCursor c = new MatrixCursor(COLS);
        // datetaken 5000 ms becomes createdTime 5, in seconds, and is_favorite 1 reads as true.
        c.addRow(new Object[] {7L, "/none/p.jpg", 5000L, 1L, 1, "image/jpeg", width, height, "p.jpg", 9L, 90, 1, 0, "DCIM/"});
        c.moveToFirst();
        return MediaUtils.createAssetFromCursor(c, RuntimeEnvironment.getApplication(), false, 0);
    }

    @Test
    public void cursorRowWithAndWithoutSize() {
        AssetEntity a = asset(640, 480);
        assertEquals(5L, a.createdTime);
        assertEquals(640, a.width);
        assertTrue(a.isFavorite);
        // no size in the row: read from the image's JPEG header (SOF0, 48 x 32)
        byte[] jpeg = {-1, -40, -1, -64, 0, 17, 8, 0, 32, 0, 48, 3, 1, 34, 0, 2, 17, 1, 3, 17, 1, -1, -39};
        // Registered at the image URI for id 7, the row's _id, so the size can be read from the
        // stream when the row gives 0 × 0.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), new ByteArrayInputStream(jpeg));
        AssetEntity b = asset(0, 0);
        assertEquals(48, b.width);
        assertEquals(32, b.height);
        // type 1 matches the row's media_type.
        assertEquals(1, b.type);
    }

    @Test
    public void concatLongArraysRejectsTooLong() {
        assertArrayEquals(new long[] {1, 2, 3}, MediaUtils.concatLongArrays(new long[] {1, 2}, new long[] {3}));
        long[][] many = new long[2049][];
        // One shared array fills every slot, so only one 1 << 20 array is allocated.
        Arrays.fill(many, new long[1 << 20]);
        // The total is 2049 × 1,048,576 = 2,148,532,224, which is above Integer.MAX_VALUE
        // (2,147,483,647), so it is rejected with that total in the message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> MediaUtils.concatLongArrays(many));
        assertTrue(e.getMessage().contains("(2148532224)"));
    }
}
