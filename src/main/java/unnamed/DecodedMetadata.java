package unnamed;

/** What a metadata decoder made of one sample. */
public final class DecodedMetadata {
}
