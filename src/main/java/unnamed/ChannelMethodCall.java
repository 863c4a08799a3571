package unnamed;

import java.util.Map;

/** One call from the Dart side: the method name and its arguments. */
public final class ChannelMethodCall {
    public final String method;
    public final Object arguments;

    public ChannelMethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument of a map argument, or null when there is none. */
    public Object argument(String key) {
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        return null;
    }
}
