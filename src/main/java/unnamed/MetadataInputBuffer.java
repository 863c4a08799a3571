package unnamed;

import java.nio.ByteBuffer;

/** An encoded metadata sample waiting to be decoded. */
public final class MetadataInputBuffer {
    public final ByteBuffer data;

    public MetadataInputBuffer(ByteBuffer data) {
        this.data = data;
    }
}
