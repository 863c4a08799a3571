package unnamed;

import android.os.Build;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP transport backend: sendRequest (TaggedDispatcher) reads its read timeout and JSON
 * encoder; the event dispatcher's registry keeps it by name to process events before delivery.
 */
public final class TransportBackend implements BackendAdapter {

    /** Writes a batch to the writer and flushes it (the caller does not close the writer). */
    public interface Encoder {
        void encode(BatchedRequest batch, Writer writer) throws IOException;
    }

    public final int readTimeout;
    public final Encoder encoder = TransportBackend::writeJson;

    public TransportBackend(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** The event with this device's SDK level, model and maker added to its metadata. */
    @Override
    public EventData process(EventData data) {
        Map<String, String> metadata = new LinkedHashMap<>(data.metadata);
        metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
        metadata.put("model", Build.MODEL);
        metadata.put("manufacturer", Build.MANUFACTURER);
        return new EventData(data.name, data.payload, metadata);
    }

    // {"events":[{"name":..., "payload":..., "metadata":{...}}, ...]}
    private static void writeJson(BatchedRequest batch, Writer writer) throws IOException {
        JSONArray events = new JSONArray();
        try {
            for (EventData event : batch.events) {
                events.put(new JSONObject().put("name", event.name).put("payload", event.payload)
                        .put("metadata", new JSONObject(event.metadata)));
            }
            writer.write(new JSONObject().put("events", events).toString());
        } catch (JSONException e) {
            throw new EncodingException("Couldn't encode batch", e);
        }
        writer.flush();
    }
}
