/*
 * Carries a key, title, detail, boxed size, a byte array and a StatusPair, fixed at construction.
 */
package unnamed;

/** Codec table 0, tag 131. */
public final class RecordHeader {
    public final String key;
    public final String title;
    public final String detail;
    public final Long size;
    public final byte[] bytes;
    public final StatusPair status;

    public RecordHeader(String key, String title, String detail, Long size, byte[] bytes, StatusPair status) {
        this.key = key;
        this.title = title;
        this.detail = detail;
        this.size = size;
        // The array is kept by reference, so the caller's later writes to it are visible here.
        this.bytes = bytes;
        this.status = status;
    }
}
