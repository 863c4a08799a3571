package unnamed;

/** Makes the segment that follows prev in a segment list. */
public interface SegmentFactory {
    Object create(long id, ListSegment prev);
}
