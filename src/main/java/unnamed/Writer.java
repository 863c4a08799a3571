package unnamed;

import java.io.ByteArrayOutputStream;

/** The byte output a codec writes to: write(int) appends one byte, toByteArray() gives them all. */
public final class Writer extends ByteArrayOutputStream {
}
