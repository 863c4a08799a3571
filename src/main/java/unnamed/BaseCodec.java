/*
 * Encodes values into a Writer and decodes them from a ByteBuffer by pairing each type byte with a
 * payload layout. writeTagged and readTagged mirror each other and recurse for list and map
 * members. readValue takes the type byte and passes it to readTagged. The padding for doubles
 * depends on offsets, so the writer's size and the buffer's position must count from the same
 * start.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard message codec: each value is a type byte then its payload, little-endian. Sizes
 * take one byte below 254, else 254 and 2 bytes, or 255 and 4 bytes; a double starts on a multiple
 * of 8 in the stream. Subclasses add types from tag 128 up and hand the rest back here.
 */
public class BaseCodec {
    // null, true, false, int, long, double, String, byte[], List, Map
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
            BYTES = 8, LIST = 12, MAP = 13;

    /** Writes the type byte and the value; list and map elements go through writeTagged again. */
    public void writeTagged(Writer writer, Object value) {
        if (value == null) {
            writer.write(NULL);
        } else if (value instanceof Boolean) {
            // Booleans carry no payload; the type byte alone is the value.
            writer.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer) {
            writer.write(INT);
            writeLittleEndian(writer, (Integer) value, 4);
        } else if (value instanceof Long) {
            writer.write(LONG);
            writeLittleEndian(writer, (Long) value, 8);
        } else if (value instanceof Double) {
            writer.write(DOUBLE);
            // Pads with zeros up to the next multiple of 8; with 6 bytes already written, two
            // zeros go out and the double starts at offset 8.
            while (writer.size() % 8 != 0) {
                writer.write(0);
            }
            writeLittleEndian(writer, Double.doubleToLongBits((Double) value), 8);
        } else if (value instanceof String) {
            writer.write(STRING);
            writeBytes(writer, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            writer.write(BYTES);
            writeBytes(writer, (byte[]) value);
        } else if (value instanceof List) {
            writer.write(LIST);
            writeSize(writer, ((List) value).size());
            for (Object item : (List) value) {
                writeTagged(writer, item);
            }
        } else if (value instanceof Map) {
            writer.write(MAP);
            writeSize(writer, ((Map) value).size());
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                writeTagged(writer, entry.getKey());
                writeTagged(writer, entry.getValue());
            }
        } else {
            // Any other type, such as a Float or a Set, is refused with its class named.
            throw new IllegalArgumentException("Unsupported value: " + value.getClass());
        }
    }

    /** Reads one value: its type byte, then the payload through readTagged. */
    public Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        // An empty buffer fails here instead of throwing BufferUnderflowException from get.
        return readTagged(buffer.get(), buffer);
    }

    /** Decodes the payload of a base type; an unknown type byte throws IllegalArgumentException. */
    public Object readTagged(byte tag, ByteBuffer buffer) {
        // Set on each call so that the reads below and in readSize, including getChar and getInt,
        // take little-endian order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        switch (tag) {
            case NULL:
                return null;
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case DOUBLE:
                // Rounds the position up to a multiple of 8, which skips the writer's padding:
                // position 13 gives 20 & ~7 = 16.
                buffer.position((buffer.position() + 7) & ~7);
                return buffer.getDouble();
            case STRING:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case BYTES:
                return readBytes(buffer);
            case LIST: {
                int size = readSize(buffer);
                List list = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case MAP: {
                int size = readSize(buffer);
                // A HashMap, so the stream's entry order is not kept and a repeated key keeps its
                // last value.
                Map map = new HashMap();
                for (int i = 0; i < size; i++) {
                    // The key is read before the value because Java evaluates arguments left to
                    // right.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                // The mask prints the tag unsigned, so byte -128 shows as 128.
                throw new IllegalArgumentException("Message corrupted: unknown type " + (tag & 0xff));
        }
    }

    private static void writeLittleEndian(Writer writer, long value, int count) {
        for (int i = 0; i < count; i++) {
            // Shifts byte i of value into the lowest eight bits, so the bytes go out lowest first.
            writer.write((int) (value >>> (8 * i)));
        }
    }

    private static void writeSize(Writer writer, int size) {
        if (size < 254) {
            // Sizes 0 to 253 fit in one byte; 300 is written as 254, 0x2C, 0x01.
            writer.write(size);
        } else if (size <= 0xffff) {
            writer.write(254);
            writeLittleEndian(writer, size, 2);
        } else {
            writer.write(255);
            writeLittleEndian(writer, size, 4);
        }
    }

    private static void writeBytes(Writer writer, byte[] bytes) {
        writeSize(writer, bytes.length);
        writer.write(bytes, 0, bytes.length);
    }

    private static int readSize(ByteBuffer buffer) {
        int first = buffer.get() & 0xff;
        // getChar reads the two size bytes as an unsigned value, matching the 254 form.
        return first < 254 ? first : first == 254 ? buffer.getChar() : buffer.getInt();
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }
}
