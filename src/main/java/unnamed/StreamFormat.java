package unnamed;

/**
 * The format of one stream: private (preview, video), JPEG, or JPEG with an HDR gain map.
 */
public enum StreamFormat {
    PRIV,
    JPEG,
    JPEG_R
}
