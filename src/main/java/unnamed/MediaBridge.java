package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/** The voice player, the recorder and the other media calls of the native channel. */
public final class MediaBridge {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The one voice player; a new voicePlay releases the one before. */
    public static MediaPlayer player;

    public static MediaRecorder recorder;
    public static File recordFile;
    public static long recordStartedAt;

    /** recordStart's reply while the RECORD_AUDIO request (code 41) is open. */
    public static ChannelResult pendingPermissionResult;

    /** Plays a URL or a file path and answers once it plays, or "voice" when it can't. */
    static void playVoice(String urlOrPath, ChannelResult result) {
        MediaPlayer old = player;
        player = null;
        if (old != null) {
            old.release();
        }

        MediaPlayer next = new MediaPlayer();
        VoiceListener listener = new VoiceListener(result);
        try {
            next.setDataSource(urlOrPath);
            next.setOnPreparedListener(listener);
            next.setOnErrorListener(listener);
            player = next;
            next.prepareAsync();
        } catch (Throwable e) {
            listener.onError(next, 1, 0);
        }
    }

    /** Records AAC audio into a new file in the cache and answers its path. */
    public static void startRecording(Activity activity, ChannelResult result) {
        MediaRecorder next = null;
        try {
            File file = new File(activity.getCacheDir(), "tw-rec-" + System.currentTimeMillis() + ".m4a");
            next = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(activity) : new MediaRecorder();
            next.setAudioSource(MediaRecorder.AudioSource.MIC);
            next.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            next.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            next.setOutputFile(file.getAbsolutePath());
            next.prepare();
            next.start();
            recorder = next;
            recordFile = file;
            recordStartedAt = System.currentTimeMillis();
            result.success(file.getAbsolutePath());
        } catch (Throwable e) {
            if (next != null) {
                next.release();
            }
            result.error("record", String.valueOf(e.getMessage()), null);
        }
    }

    static void showNotification(Context ctx, String title, String body, String icon, String thread, String sound) {
        NotificationHelper.showMessage(ctx, title, body, icon, thread, sound);
    }

    /** Opens the file in another app through the FileProvider, read permission granted. */
    static void openWithApp(Activity activity, String path, ChannelResult result) {
        File file = new File(path);
        if (!file.isFile()) {
            result.error("open", "file not found", null);
            return;
        }

        try {
            Uri uri = FileProvider.getUriForFile(activity, "com.teldetro.teldetro.twfiles", file);
            String name = file.getName();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            // FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type != null ? type : "*/*").addFlags(268435457);
            activity.startActivity(intent);
            result.success(null);
        } catch (Throwable e) {
            result.error("open", String.valueOf(e.getMessage()), null);
        }
    }

    /** Answers one voicePlay once: success when prepared and started, "voice" on the first error. */
    static final class VoiceListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
        final ChannelResult result;
        boolean answered;

        VoiceListener(ChannelResult result) {
            this.result = result;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            if (!answered) {
                answered = true;
                result.success(null);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (player == mp) {
                player = null;
            }
            mp.release();
            if (!answered) {
                answered = true;
                result.error("voice", "这段语音打不开", null);
            }
            return true;
        }
    }
}
