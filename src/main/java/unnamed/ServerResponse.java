package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's JSON answer to an upload: how long to wait before the next one. */
public final class ServerResponse {
    public final long waitMillis;

    public ServerResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    /** Reads {"nextRequestWaitMillis": n} (a number or a numeric string); 0 when absent. */
    public static ServerResponse parse(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            text.append(line);
        }
        try {
            return new ServerResponse(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Bad server response: " + text, e);
        }
    }
}
