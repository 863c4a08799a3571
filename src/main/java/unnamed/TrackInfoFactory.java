package unnamed;

/** Makes one track info per track of a group, for the renderer at rendererIndex. */
public interface TrackInfoFactory {
    TrackInfoList createTrackInfos(int rendererIndex, TrackGroupInfo group, int[] support);
}
