package unnamed;

/** Holds the JPush plugin's state that the push receiver reaches; MainActivity creates it. */
public final class PluginHost {
    public static PluginState state;
}
