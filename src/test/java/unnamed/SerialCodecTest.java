/*
 * Round-trips values through SerialCodec, whose constructor number selects a tag table for custom
 * types; values are written with writeTagged into a Writer and read back with readValue. The tests
 * cover nested records, nulls, large longs, byte arrays, doubles, enums, and values inside maps
 * and lists. They also cover bytes written under one table but read under another, and an unknown
 * type byte.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class SerialCodecTest {

    static byte[] write(int kind, Object value) {
        Writer w = new Writer();
        new SerialCodec(kind).writeTagged(w, value);
        return w.toByteArray();
    }

    static Object read(int kind, byte[] bytes) {
        return new SerialCodec(kind).readValue(ByteBuffer.wrap(bytes));
    }

    @Test
    public void table0RoundTripsNestedStatus() {
        byte[] raw = {1, 2, 3};
        // 1L << 40 is 1099511627776, too big for an int, so the size must survive as a long; the
        // null detail must come back null.
        RecordHeader h = (RecordHeader) read(0, write(0, new RecordHeader("k", "t", null, 1L << 40, raw,
                new StatusPair(StatusCode.FAILED, "no"))));
        assertEquals("k", h.key);
        assertNull(h.detail);
        assertEquals(Long.valueOf(1L << 40), h.size);
        assertArrayEquals(raw, h.bytes);
        assertSame(StatusCode.FAILED, h.status.code);
        assertEquals("no", h.status.message);
        ListPair p = (ListPair) read(0, write(0, new ListPair(Arrays.asList(StatusCode.OK, 7), Collections.emptyList())));
        // A list mixing an enum code and a plain number keeps both.
        assertEquals(Arrays.asList(StatusCode.OK, 7), p.first);
    }

    @Test
    public void table1RoundTripsValuesInsideAMap() {
        Map<Object, Object> options = Collections.singletonMap("f", new FlagValue(true));
        ConfigEntry e = (ConfigEntry) read(1, write(1, new ConfigEntry(true, false, options)));
        assertFalse(e.visible);
        assertTrue(((FlagValue) e.options.get("f")).value);
    }

    @Test
    public void table2RoundTripsRecordsWithDoublesAndEnums() {
        List<?> list = (List<?>) read(2, write(2, Arrays.asList(
                new Record("n", Level.HIGH, Collections.singletonMap("r", new Reference(Mode.ON)), "d", 5L),
                new ScoredRecord(1L, 2L, "s", true, 3L, 4L, 5L, 0.25, "note"), "x")));
        Record r = (Record) list.get(0);
        assertSame(Level.HIGH, r.level);
        assertSame(Mode.ON, ((Reference) r.properties.get("r")).mode);
        ScoredRecord s = (ScoredRecord) list.get(1);
        assertEquals(0.25, s.score, 0);
        assertEquals("note", s.note);
        assertEquals("x", list.get(2));
    }

    @Test
    public void defaultTableRoundTripsTypedRecord() {
        // Written with kind 7 and read with kind -1, so both kinds must resolve to the same
        // default table.
        TypedRecord t = (TypedRecord) read(-1, write(7, new TypedRecord(Type.RICH, new StringPair("a", "b"),
                Arrays.asList(new MeasureValue(new MeasurePair(1.5, -2.0, 3L)), new EnumPair(Code.SOME, Kind.FIRST)))));
        assertSame(Type.RICH, t.type);
        assertEquals("b", t.pair.second);
        assertEquals(-2.0, ((MeasureValue) t.items.get(0)).measure.second, 0);
        EnumPair e = (EnumPair) t.items.get(1);
        assertSame(Code.SOME, e.code);
        assertSame(Kind.FIRST, e.kind);
    }

    @Test
    public void tagFromOneTableReadByAnother() {
        byte[] status = write(0, StatusCode.FAILED);
        // The same bytes read under table 2 give one of its own enum values, so a tag's meaning
        // depends on the table.
        assertSame(Level.HIGH, read(2, status));
        // table 1's tag 129 wants a list, so a bare code reads as null
        assertNull(read(1, status));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTypeByteFails() {
        // 200 is not a known type byte, so reading fails at once.
        read(0, new byte[] {(byte) 200});
    }
}
