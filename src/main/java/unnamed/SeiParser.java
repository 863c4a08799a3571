package unnamed;

import java.util.Arrays;

/** Reads the SEI messages of a buffer and picks out the ATSC (GA94) closed captions. */
public final class SeiParser {

    /**
     * Hands the cc_data of each caption message to every output with the time; other messages are
     * skipped, and a message whose size runs past the buffer ends the reading.
     */
    public static void consumeMessages(long presentationTimeUs, SeiBuffer buffer, CaptionReader.Output[] outputs) {
        // The last byte holds the RBSP trailing bits, not a message.
        while (buffer.bytesLeft() > 1) {
            int type = readValue(buffer);
            int size = readValue(buffer);
            int next = buffer.position + size;
            if (size < 0 || size > buffer.bytesLeft()) {
                next = buffer.limit;
            } else if (type == 4 && size >= 10 && isCaption(buffer)) {
                // 8 header bytes, then the flags with cc_count and em_data.
                int flags = buffer.readUnsignedByte();
                // process_cc_data_flag off: nothing to hand on. The next byte is em_data.
                if ((flags & 0x40) != 0) {
                    int start = buffer.position + 1;
                    byte[] ccData = Arrays.copyOfRange(buffer.data, start, Math.min(start + 3 * (flags & 0x1F), next));
                    for (CaptionReader.Output output : outputs) {
                        output.onCaption(presentationTimeUs, ccData);
                    }
                }
            }
            buffer.position = next;
        }
    }

    // Country 0xB5 (USA), provider 0x31 (ATSC), user id "GA94", user data type 3 (cc_data).
    private static boolean isCaption(SeiBuffer buffer) {
        return buffer.readUnsignedByte() == 0xB5 && readBytes(buffer, 2) == 0x31
                && readBytes(buffer, 4) == 0x47413934 && buffer.readUnsignedByte() == 3;
    }

    // A value coded as a run of 0xFF bytes and a last byte below 0xFF, summed; -1 at the end.
    private static int readValue(SeiBuffer buffer) {
        int value = 0;
        int b;
        do {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }

    private static int readBytes(SeiBuffer buffer, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | buffer.readUnsignedByte();
        }
        return value;
    }
}
