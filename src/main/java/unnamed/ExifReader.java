package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** Reads an image's EXIF attributes (and its JPEG size) through the platform's ExifInterface. */
public final class ExifReader {
    public final ExifInterface exif;

    public ExifReader(InputStream stream) throws IOException {
        exif = new ExifInterface(stream);
    }

    public String getAttribute(String tag) {
        return exif.getAttribute(tag);
    }
}
