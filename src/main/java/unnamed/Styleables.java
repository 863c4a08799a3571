package unnamed;

import com.teldetro.teldetro.R;

/**
 * Attribute sets declared in res/values/attrs.xml.
 */
public final class Styleables {
    // Indices: 0 orientation, 8 reverseLayout, 9 spanCount, 10 stackFromEnd
    public static final int[] LAYOUT_MANAGER = R.styleable.LayoutManager;

    private Styleables() {
    }
}
