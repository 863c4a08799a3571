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
public final class ReadReceiptSender implements Runnable {
    public final Context context;
    public final String messageId;
    public final String to;

    public ReadReceiptSender(Context context, String messageId, String to) {
        this.context = context;
        this.messageId = messageId;
        this.to = to;
    }

    public static void send(Context context, String messageId, String to) {
        new Thread(new ReadReceiptSender(context.getApplicationContext(), messageId, to)).start();
    }

    @Override
    public void run() {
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
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null && token.length() > 0) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) Log.w("ReadReceipt", "server answered " + code);
        } catch (Exception e) {
            Log.w("ReadReceipt", "read receipt not sent", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
