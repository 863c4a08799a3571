package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends a read receipt to the chat server, off the main thread: POST <server>/api/messages/read
 * with {"messageId", "to"} and the token as a bearer. The server and token are the Dart side's
 * settings (shared_preferences: file "FlutterSharedPreferences", keys "flutter.tw_server" and
 * "flutter.tw_token"); nothing is sent without a server.
 */
public final class ReadReceiptSender {

    public static void send(Context context, String messageId, String to) {
        Context app = context.getApplicationContext();
        new Thread(() -> post(app, messageId, to)).start();
    }

    private static void post(Context context, String messageId, String to) {
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String server = prefs.getString("flutter.tw_server", "");
        String token = prefs.getString("flutter.tw_token", "");
        if (server == null || server.length() == 0) return;
        HttpURLConnection connection = null;
        try {
            byte[] body = new JSONObject().put("messageId", messageId).put("to", to).toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(StringUtils.trim(server, '/') + "/api/messages/read").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null && token.length() > 0) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            Log.i("ReadReceipt", "server answered " + connection.getResponseCode());
        } catch (Exception e) {
            Log.w("ReadReceipt", "read receipt not sent", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
