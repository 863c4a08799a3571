/*
 * Builds a one-entry map {"connected": flag} and passes it to PluginHost.state.invokeMethod under
 * the method name "onConnected", with null as its second argument.
 */
package unnamed;

import java.util.LinkedHashMap;

/** Sends the push connection's state to the Dart side. */
public final class ConnectionEvent implements Runnable {
    public final boolean connected;

    public ConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void run() {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("connected", connected);
        PluginHost.state.invokeMethod(data, null, "onConnected");
    }
}
