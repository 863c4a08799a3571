package unnamed;

/**
 * A list layout's settings as read from its attributes.
 */
public final class LayoutProperties {
    public int orientation;
    public int spanCount;
    public boolean reverseLayout;
    public boolean stackFromEnd;
}
