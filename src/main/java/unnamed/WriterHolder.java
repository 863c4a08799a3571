package unnamed;

import java.io.OutputStream;

/** Holds the stream an upload's bytes are written to. */
public final class WriterHolder {
    public final OutputStream output;

    public WriterHolder(OutputStream output) {
        this.output = output;
    }
}
