package unnamed;

/** The bytes of an SEI NAL unit (after its header) with a read position. */
public final class SeiBuffer {
    public final byte[] data;
    public final int limit;
    public int position;

    public SeiBuffer(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }
}
