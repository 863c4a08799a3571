package unnamed;

import java.util.ArrayList;

/** A growing list of items; build() freezes a copy of what was added. */
public final class ListBuilder extends ArrayList<Object> {

    public TrackInfoList build() {
        return new TrackInfoList(toArray());
    }
}
