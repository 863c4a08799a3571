package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads values out of a push message's extras. */
public final class TextCodec {

    /** The "thread" of the extras JSON; empty when there is none or the extras aren't JSON. */
    public static String threadOf(String extras) {
        try {
            return new JSONObject(extras).optString("thread");
        } catch (JSONException e) {
            return "";
        }
    }
}
