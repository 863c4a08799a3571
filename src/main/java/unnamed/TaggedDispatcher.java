/*
 * A single class serves many unrelated callback interfaces: each instance pairs a kind tag with a
 * target object, and each interface method casts target to the type its role expects, while the
 * shared methods invoke, onSuccess and attachCompleter branch on kind to pick the role. The
 * constructors only fill those two fields, with two of them fixing kind at 7 or 8 and ignoring
 * their other arguments. The largest method, onMethodCall, answers named calls from the activity's
 * platform channel, covering notifications, voice playback and recording, update downloads and
 * installs, biometric unlock, settings screens, crash notes and background media jobs. sendRequest
 * posts a gzip-compressed JSON batch over HttpURLConnection and turns the HTTP outcome into a
 * TransportResponse, and the remaining methods forward to their targets.
 */
package unnamed;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.EncodingException;
import com.teldetro.teldetro.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object stands in for many callback roles. The kind field picks the behaviour in the methods
 * that several roles share, and target holds the object each method casts to the type it needs. A
 * kind and target that do not match fail with ClassCastException at the cast, not at construction.
 */
public final class TaggedDispatcher implements CompleterAttacher, EventInvoker, TrackInfoFactory, AsyncTransform, ReplyHandler, UpdateListener, SampleConsumer, TimestampConverter, ChannelCallHandler, RequestCallback, OnSuccessListener, OnFailureListener, OnCompleteListener {
   /**
    * Role tag set once by a constructor. Only invoke, onSuccess and attachCompleter read it to
    * choose a branch; every other method ignores it.
    */
   public final int kind;
   /**
    * Object the callbacks act on. Each method casts it to the type its role needs, so it must
    * agree with the kind chosen at construction.
    */
   public final Object target;

   /**
    * Builds one TrackCandidate per track in the group, pairing track index i with support[i] and
    * with the SelectionParameters taken from the target, which all candidates share. support must
    * be at least group.length long or the loop throws ArrayIndexOutOfBoundsException. An empty
    * group yields an empty list.
    */
   @Override
   public TrackInfoList createTrackInfos(int rendererIndex, TrackGroupInfo group, int[] support) {
      SelectionParameters parameters = (SelectionParameters)this.target;
      ListBuilder builder = ImmutableItems.builder();

      for(int index = 0; index < group.length; ++index) {
         builder.add(new TrackCandidate(rendererIndex, group, index, parameters, support[index]));
      }

      return builder.build();
   }

   /**
    * Delegates to the target function and casts whatever it returns; a return value that is not a
    * ListenableResult fails at this cast.
    */
   @Override
   public ListenableResult apply(Object input) {
      return (ListenableResult)((UnaryFunction)this.target).invoke(input);
   }

   /**
    * Hands the timestamp and buffer to SeiParser together with the outputs of the target
    * CaptionReader, so parsed messages are written to that reader's outputs.
    */
   @Override
   public void consume(long presentationTimeUs, SeiBuffer buffer) {
      SeiParser.consumeMessages(presentationTimeUs, buffer, ((CaptionReader)this.target).outputs);
   }

   /**
    * Forwards the event unchanged to the listener held as target.
    */
   @Override
   public void onUpdate(UpdateEvent event) {
      ((UpdateListener)this.target).onUpdate(event);
   }

   /**
    * Posts one gzip-compressed JSON batch to request.url and maps the outcome to a
    * TransportResponse. A 301, 302 or 307 returns the Location URL so the caller can retry there,
    * 200 returns the wait time parsed from the body, and any other status returns just its code.
    * Failures while writing the body become a synthetic 500 or 400 without a response being read.
    */
   public TransportResponse sendRequest(TransportRequest request) throws IOException {
      TransportBackend backend = (TransportBackend)this.target;
      URL url = (URL)request.url;
      // The request is logged only when the tag is loggable at INFO, so formatting costs nothing
      // otherwise.
      String tag = NotificationHelper.tagFor("CctTransportBackend");
      if (Log.isLoggable(tag, Log.INFO)) {
         Log.i(tag, String.format("Making request to: %s", url));
      }

      // Opening the connection does not contact the server yet; the settings below must all be
      // applied before getOutputStream, which starts the request.
      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(backend.readTimeout);
      connection.setDoOutput(true);
      // Redirects are not followed automatically, so that the 301/302/307 branch below can hand
      // the Location header back to the caller.
      connection.setInstanceFollowRedirects(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
      // The headers promise a gzip-compressed JSON body and accept a gzip reply; the
      // GZIPOutputStream wrapper and the Content-Encoding check on the response below depend on
      // these.
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept-Encoding", "gzip");
      String apiKey = (String)request.apiKey;
      // The API key header is added only when the request carries one.
      if (apiKey != null) {
         connection.setRequestProperty("X-Goog-Api-Key", apiKey);
      }

      // only writing the gzipped body maps failures to 500/400 responses
      try (OutputStream outputStream = connection.getOutputStream();
           OutputStream stream = new GZIPOutputStream(outputStream)) {
         // The encoder writes the body as text through the gzip stream; closing the gzip stream at
         // the end of the try writes its trailer before the response is read.
         backend.encoder.encode((BatchedRequest)request.body, new BufferedWriter(new OutputStreamWriter(stream)));
      } catch (ConnectException | UnknownHostException e) {
         NotificationHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
         return new TransportResponse(500, null, 0L);
      } catch (EncodingException | IOException e) {
         NotificationHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
         return new TransportResponse(400, null, 0L);
      }

      // getResponseCode completes the exchange and blocks until the status line arrives or the
      // read timeout expires.
      int responseCode = connection.getResponseCode();
      Integer code = responseCode;
      String statusTag = NotificationHelper.tagFor("CctTransportBackend");
      if (Log.isLoggable(statusTag, Log.INFO)) {
         Log.i(statusTag, String.format("Status Code: %d", code));
      }

      NotificationHelper.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
      NotificationHelper.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
      // Only 301, 302 and 307 count as redirects; a 303 or 308 falls into the non-200 branch and
      // returns its code with no URL.
      if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
         if (responseCode != 200) {
            return new TransportResponse(responseCode, null, 0L);
         }

         // The body is gunzipped only when the server labels it gzip; otherwise the raw stream is
         // parsed as it is.
         try (InputStream inputStream = connection.getInputStream();
              InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            // Of the parsed server response only waitMillis is kept; it is the third field of the
            // result, and the URL field stays null.
            long waitMillis = ServerResponse.parse(new BufferedReader(new InputStreamReader(stream))).waitMillis;
            return new TransportResponse(responseCode, null, waitMillis);
         }
      }

      // Redirect path: the Location header becomes the URL in the response, and the wait time is
      // 0.
      String location = connection.getHeaderField("Location");
      return new TransportResponse(responseCode, new URL(location), 0L);
   }

   /**
    * Converts a time in microseconds to a sample index: timeUs * sampleRate / 1,000,000, then
    * bounded by constrainValue to the range 0 to totalSamples - 1. For example, 1,500,000 µs at
    * 44,100 Hz gives 66,150; with 50,000 total samples the result is bounded to 49,999.
    */
   @Override
   public long toTargetTime(long timeUs) {
      StreamMetadata metadata = (StreamMetadata)this.target;
      return ValueUtil.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L);
   }

   /**
    * Counts the request as pending under the queue's lock before submitting it, so the count
    * already includes this request when submit runs. submit itself is called outside the lock.
    */
   @Override
   public void onRequest(PendingRequest request) {
      RequestQueue queue = (RequestQueue)this.target;
      synchronized(queue.lock) {
         ++queue.pendingCount;
      }

      queue.submit(request);
   }

   /**
    * Applies the target to the listener according to kind. Kinds 5 to 8 update a StatsRecord, and
    * 10 to 13 call a PlayerListener. Any other kind, including 9 and those below 5, is treated as
    * a PlaybackSettings update in the default branch. The listener must be of the type its branch
    * casts to.
    */
   @Override
   public void invoke(Object listener) {
      Object target = this.target;
      switch (this.kind) {
         // Replaces the record's format with the target's.
         case 5: {
            FormatInfo format = (FormatInfo)target;
            ((StatsRecord)listener).format = format;
            return;
         }
         // Adds the snapshot counts to the running totals, so repeated invocations accumulate
         // rather than overwrite.
         case 6: {
            CounterSnapshot counters = (CounterSnapshot)target;
            StatsRecord record = (StatsRecord)listener;
            record.firstTotal += counters.firstCount;
            record.secondTotal += counters.secondCount;
            return;
         }
         case 7: {
            LoadData loadData = (LoadData)target;
            StatsRecord record = (StatsRecord)listener;
            // The getClass call only dereferences the record, so a null listener fails before the
            // field is copied.
            record.getClass();
            record.dataType = loadData.dataType;
            return;
         }
         // Kind 8 changes nothing on the record; the getClass call only makes a null listener
         // throw NullPointerException.
         case 8:
            ((StatsRecord)listener).getClass();
            return;
         case 10: {
            MetadataInfo metadata = (MetadataInfo)target;
            ((PlayerListener)listener).onMetadata(metadata);
            return;
         }
         case 11: {
            AudioSettings settings = (AudioSettings)target;
            ((PlayerListener)listener).onAudioSettings(settings);
            return;
         }
         case 12: {
            CueBatch cues = (CueBatch)target;
            ((PlayerListener)listener).onCues(cues);
            return;
         }
         // Reads the player's mediaMetadata at the moment of invocation, not when this dispatcher
         // was built.
         case 13: {
            PlayerHolder holder = (PlayerHolder)target;
            ((PlayerListener)listener).onMetadata(holder.player.mediaMetadata);
            return;
         }
         default: {
            PlaybackSettings settings = (PlaybackSettings)target;
            ((PlayerListener)listener).onPlaybackSettings(settings);
            return;
         }
      }
   }

   /**
    * Reads the handled flag from a JSON reply and reports it to the KeyEventCallback held by the
    * outer dispatcher's target. A null message, or a JSONException such as a missing or
    * non-boolean key, leaves handled false, but the callback is still called. A message that is
    * not a JSONObject throws at the cast.
    */
   @Override
   public void reply(Object message) {
      // The target here is another TaggedDispatcher, whose own target holds the key event
      // callback, so the lookup goes two levels deep.
      TaggedDispatcher outer = (TaggedDispatcher)this.target;
      boolean handled = false;
      if (message != null) {
         try {
            handled = ((JSONObject)message).getBoolean("handled");
         } catch (JSONException e) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
         }
      }

      ((KeyEventCallback)outer.target).onHandled(handled);
   }

   /**
    * Closes the session once the task finishes, whether it succeeded or failed; task.getClass only
    * makes a null task throw.
    */
   @Override
   public void onComplete(Task task) {
      CloseableSession session = (CloseableSession)this.target;
      task.getClass();
      session.close();
   }

   /**
    * Passes the callback a readable message: the localized message, or Throwable.toString when
    * that is null, so the callback never receives null.
    */
   @Override
   public void onFailure(Exception exception) {
      MessageCallback callback = (MessageCallback)this.target;
      String message = exception.getLocalizedMessage();
      if (message == null) {
         message = exception.toString();
      }

      callback.invoke(message);
   }

   /**
    * Answers named calls from the activity's channel. It switches on method.hashCode() and then
    * confirms with equals, so a different name that shares a hash breaks out of the switch. That
    * case, a null method name and any unknown name all end in notImplemented. Each handled branch
    * returns after answering result itself, or after handing result to a thread, player or
    * callback that answers later. Missing arguments are replaced by defaults, mostly empty
    * strings.
    */
   @Override
   public void onMethodCall(ChannelMethodCall call, ChannelResult result) throws IOException {
      MainActivity activity = (MainActivity)this.target;
      // Id used when a download call carries no id argument.
      Number missingId = -1;
      String method = call.method;
      if (method != null) {
         // Shared empty list used as the default wherever a list argument or result is missing.
         List emptyItems = EmptyListHolder.instance;
         switch (method.hashCode()) {
            case -2108582076:
               if (method.equals("clearAlerts")) {
                  String thread = (String)call.argument("thread");
                  if (thread == null) {
                     thread = "";
                  }

                  NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
                  // An empty thread cancels every notification of the app. Otherwise the
                  // notification id is the thread's hashCode with the sign bit cleared, so it is
                  // never negative; for example, a hash of -5 becomes 2147483643.
                  if (thread.length() == 0) {
                     manager.cancelAll();
                  } else {
                     manager.cancel(thread.hashCode() & Integer.MAX_VALUE);
                     AlertChannels.clearThread(activity, thread, "");
                  }

                  result.success(null);
                  return;
               }
               break;
            case -1775507384:
               // Only answers success, with no other effect.
               if (method.equals("keepAlive")) {
                  result.success(null);
                  return;
               }
               break;
            case -1753718072:
               if (method.equals("notifyState")) {
                  // Answers the text granted or denied, depending on whether notifications are
                  // enabled for the app.
                  String state = new NotificationAccess(activity).manager.areNotificationsEnabled() ? "granted" : "denied";
                  result.success(state);
                  return;
               }
               break;
            case -1641006670:
               // The frame job runs on a new thread and answers from there. The result must be a
               // PendingCallbackHolder for this cast to succeed, and the bytes handed to the task
               // may be null.
               if (method.equals("videoFrame")) {
                  String url = (String)call.argument("url");
                  String frameUrl = url != null ? url : "";
                  byte[] bytes = (byte[])call.argument("bytes");
                  PendingCallbackHolder holder = (PendingCallbackHolder)result;
                  (new Thread(new TaskRunnable(bytes, frameUrl, holder, 19))).start();
                  return;
               }
               break;
            case -1529265180:
               if (method.equals("voicePause")) {
                  // Pausing with no shared player does nothing, but the call is still answered.
                  MediaPlayer player = MediaBridge.player;
                  if (player != null) {
                     player.pause();
                  }

                  result.success(null);
                  return;
               }
               break;
            case -1525947777:
               if (method.equals("voiceState")) {
                  MediaPlayer player = MediaBridge.player;
                  // Player times in milliseconds become seconds as doubles; for example, 2500 ms
                  // is 2.5. With no player, duration and position are 0 and playing is false.
                  double duration = (double)(player != null ? player.getDuration() : 0) / 1000.0D;
                  double position = (double)(player != null ? player.getCurrentPosition() : 0) / 1000.0D;
                  boolean playing = player != null && player.isPlaying();
                  result.success(MapUtil.mapOfPairs(new KeyValuePair("playing", playing), new KeyValuePair("position", position), new KeyValuePair("duration", duration)));
                  return;
               }
               break;
            case -1438278523:
               if (method.equals("voicePlayBytes")) {
                  byte[] bytes = (byte[])call.argument("bytes");
                  // Null bytes become an empty array. The data is written to a temp .m4a file and
                  // played from its path. Any failure, including creating the temp file, answers
                  // an error with code voice instead.
                  byte[] voiceBytes = bytes == null ? new byte[0] : bytes;

                  try {
                     File file = File.createTempFile("tw-play-", ".m4a");
                     FileUtil.writeBytes(file, voiceBytes);
                     String absolutePath = file.getAbsolutePath();
                     MediaBridge.playVoice(absolutePath, result);
                     return;
                  } catch (Throwable e) {
                     result.error("voice", "这段语音打不开", null);
                     return;
                  }
               }
               break;
            case -1415980893:
               if (method.equals("updateCancel")) {
                  Number id = (Number)call.argument("id");
                  // A missing id falls back to -1 before the removal is attempted.
                  long downloadId = (id == null ? missingId : id).longValue();

                  try {
                     ((DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(downloadId);
                  } catch (Exception e) {
                     // cancelling an unknown download is not an error
                  }

                  result.success(null);
                  return;
               }
               break;
            case -1374779530:
               if (method.equals("openNotifySettings")) {
                  // The app details screen is the fallback. On API 26 and above the per-app
                  // notification settings screen is tried first; if starting it throws, the
                  // details screen is started instead, and a failure there is not caught.
                  Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
                  Intent settingsIntent;
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     settingsIntent = (new Intent("android.settings.APP_NOTIFICATION_SETTINGS")).putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                  } else {
                     settingsIntent = detailsIntent;
                  }

                  try {
                     activity.startActivity(settingsIntent);
                  } catch (Throwable e) {
                     activity.startActivity(detailsIntent);
                  }

                  result.success(null);
                  return;
               }
               break;
            case -1312682215:
               if (method.equals("prepareTone")) {
                  String sound = (String)call.argument("sound");
                  // A missing sound name is passed on as an empty string.
                  AlertChannels.prepareTone(activity, sound != null ? sound : "");
                  result.success(null);
                  return;
               }
               break;
            case -1039689911:
               if (method.equals("notify")) {
                  String title = (String)call.argument("title");
                  // Defaults: a fixed app title, empty body, icon and thread, and the sound name
                  // default.
                  String notifyTitle = title == null ? "TeldeTro" : title;
                  String body = (String)call.argument("body");
                  if (body == null) {
                     body = "";
                  }

                  String icon = (String)call.argument("icon");
                  if (icon == null) {
                     icon = "";
                  }

                  String thread = (String)call.argument("thread");
                  if (thread == null) {
                     thread = "";
                  }

                  String sound = (String)call.argument("sound");
                  if (sound == null) {
                     sound = "default";
                  }

                  MediaBridge.showNotification(activity, notifyTitle, body, icon, thread, sound);
                  result.success(null);
                  return;
               }
               break;
            case -1019152506:
               if (method.equals("voicePlay")) {
                  String url = (String)call.argument("url");
                  // playVoice receives result and answers it, so this branch returns without
                  // answering.
                  MediaBridge.playVoice(url != null ? url : "", result);
                  return;
               }
               break;
            case -1019102926:
               if (method.equals("voiceRate")) {
                  Double rate = (Double)call.argument("rate");
                  // A missing rate means normal speed 1.0, and the double is narrowed to float.
                  // With no shared player nothing is changed, but the call is still answered.
                  float speed = (float)(rate != null ? rate.doubleValue() : 1.0D);
                  MediaPlayer player = MediaBridge.player;
                  if (player != null) {
                     try {
                        player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
                     } catch (Throwable e) {
                        // unsupported speeds are ignored
                     }
                  }

                  result.success(null);
                  return;
               }
               break;
            case -1019055020:
               // Stops and releases the shared player, then clears it, so later voice calls see no
               // player and do nothing until a new one is created.
               if (method.equals("voiceStop")) {
                  MediaPlayer player = MediaBridge.player;
                  if (player != null) {
                     player.stop();
                  }

                  MediaPlayer mediaPlayer = MediaBridge.player;
                  if (mediaPlayer != null) {
                     mediaPlayer.release();
                  }

                  MediaBridge.player = null;
                  result.success(null);
                  return;
               }
               break;
            case -955965108:
               if (method.equals("lockCover")) {
                  // Acts only on API 33 and above. on=true disables screenshots in recents, and a
                  // missing on counts as false, which enables them. Older versions just answer
                  // success.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                     Boolean on = (Boolean)call.argument("on");
                     activity.setRecentsScreenshotEnabled(!(on != null ? on.booleanValue() : false));
                  }

                  result.success(null);
                  return;
               }
               break;
            case -940738021:
               if (method.equals("updateStatus")) {
                  Number id = (Number)call.argument("id");
                  // Answers the status map that queryDownloadStatus builds for the id, with -1
                  // when none is given.
                  Map status = MediaUtils.queryDownloadStatus(activity, (id == null ? missingId : id).longValue());
                  result.success(status);
                  return;
               }
               break;
            case -810141421:
               if (method.equals("lockUncover")) {
                  result.success(null);
                  return;
               }
               break;
            case -794426553:
               if (method.equals("appDirs")) {
                  // Answers the absolute paths of the app's internal files and cache directories.
                  Map dirs = MapUtil.mapOfPairs(new KeyValuePair("docs", activity.getFilesDir().getAbsolutePath()), new KeyValuePair("cache", activity.getCacheDir().getAbsolutePath()));
                  result.success(dirs);
                  return;
               }
               break;
            case -748222502:
               if (method.equals("networkMetered")) {
                  // True when the active network is metered, as reported by ConnectivityManager.
                  Boolean metered = ((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).isActiveNetworkMetered();
                  result.success(metered);
                  return;
               }
               break;
            case -584535783:
               // Missing url and version become empty strings, and a missing title becomes the
               // fixed app title. Any exception is answered as an update error carrying its
               // message, or download when the message is null.
               if (method.equals("updateStart")) {
                  try {
                     String url = (String)call.argument("url");
                     String downloadUrl = url == null ? "" : url;
                     String version = (String)call.argument("version");
                     String downloadVersion = version != null ? version : "";
                     String title = (String)call.argument("title");
                     Map status = MediaUtils.enqueueDownload(activity, downloadUrl, downloadVersion, title == null ? "TeldeTro" : title);
                     result.success(status);
                     return;
                  } catch (Exception e) {
                     String message = e.getMessage();
                     result.error("update", message == null ? "download" : message, null);
                     return;
                  }
               }
               break;
            case -504555984:
               if (method.equals("openWith")) {
                  String path = (String)call.argument("path");
                  // openWithApp receives result and answers it.
                  MediaBridge.openWithApp(activity, path != null ? path : "", result);
                  return;
               }
               break;
            case -458333588:
               // Answers false at once when no biometric prompt can be shown. Otherwise a prompt
               // is shown and its outcome is answered later through UnlockCallback. A failure
               // while building or showing the prompt answers false immediately.
               if (method.equals("bioUnlock")) {
                  String reason = (String)call.argument("reason");
                  if (reason == null) {
                     reason = "";
                  }

                  String fallback = (String)call.argument("fallback");
                  if (fallback == null) {
                     fallback = "";
                  }

                  // Same availability check as the bioKind call below: API 29 or above, a
                  // BiometricManager present, and a success status.
                  int sdk = Build.VERSION.SDK_INT;
                  String bioKind;
                  // BiometricManager exists only from API 29. BIOMETRIC_SUCCESS means a prompt can
                  // be shown, and any exception counts as unavailable.
                  if (sdk >= Build.VERSION_CODES.Q) {
                     try {
                        BiometricManager biometricManager = activity.getSystemService(BiometricManager.class);
                        // API 30 and above asks through the BiometricApi30 helper; API 29 uses the
                        // older canAuthenticate().
                        if (biometricManager != null && (sdk >= Build.VERSION_CODES.R ? BiometricApi30.checkAuthenticators(biometricManager) : biometricManager.canAuthenticate()) == BiometricManager.BIOMETRIC_SUCCESS) {
                           bioKind = "bio";
                        } else {
                           bioKind = "";
                        }
                     } catch (Exception e) {
                        bioKind = "";
                     }
                  } else {
                     bioKind = "";
                  }

                  if (bioKind.length() == 0) {
                     result.success(Boolean.FALSE);
                     return;
                  }

                  // The negative-button listener and the authentication callback both receive this
                  // one UnlockCallback, which holds the ReplyFlag and result.
                  ReplyFlag replied = new ReplyFlag();
                  UnlockCallback callback = new UnlockCallback(replied, result);

                  try {
                     Executor mainExecutor = activity.getMainExecutor();
                     BiometricPromptFactory.prepare();
                     // An empty reason falls back to the fixed app title, and an empty fallback
                     // falls back to Cancel. The button's listener runs on the main executor.
                     BiometricPrompt.Builder builder = BiometricPromptFactory.newBuilder(activity).setTitle(reason.length() == 0 ? "TeldeTro" : reason).setNegativeButton(fallback.length() == 0 ? "Cancel" : fallback, mainExecutor, new UnlockCancelListener(callback));
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On API 30 and above, BiometricApi30 sets the allowed authenticators on
                        // the builder before it is built.
                        BiometricApi30.allowAuthenticators(builder);
                     }

                     // The CancellationSignal is not kept, so nothing here can cancel the prompt
                     // once it is shown.
                     builder.build().authenticate(new CancellationSignal(), mainExecutor, new UnlockAuthCallback(callback));
                     return;
                  } catch (Exception e) {
                     // Reports false through the same callback the prompt would use.
                     callback.invoke(Boolean.FALSE);
                     return;
                  }
               }
               break;
            case -236119546:
               if (method.equals("setKeepAlive")) {
                  // areEqual with Boolean.TRUE turns a missing or non-boolean argument into false.
                  boolean enabled = NotificationHelper.areEqual(call.argument("on"), Boolean.TRUE);
                  // The on state lives in a flag file. It is created or deleted, and then refresh
                  // is called so the change takes effect whether or not the file operation
                  // succeeded.
                  File flag = KeepAliveFlags.flagFile(activity, "on");

                  try {
                     if (enabled) {
                        flag.createNewFile();
                     } else {
                        flag.delete();
                     }
                  } catch (Exception e) {
                     // the flag file is best effort
                  }

                  KeepAliveFlags.refresh(activity);
                  result.success(null);
                  return;
               }
               break;
            case -108042052:
               // Answers bio when a biometric prompt can be shown, and an empty string otherwise.
               if (method.equals("bioKind")) {
                  int sdk = Build.VERSION.SDK_INT;
                  String bioKind;
                  if (sdk >= Build.VERSION_CODES.Q) {
                     try {
                        BiometricManager biometricManager = activity.getSystemService(BiometricManager.class);
                        if (biometricManager != null && (sdk >= Build.VERSION_CODES.R ? BiometricApi30.checkAuthenticators(biometricManager) : biometricManager.canAuthenticate()) == BiometricManager.BIOMETRIC_SUCCESS) {
                           bioKind = "bio";
                        } else {
                           bioKind = "";
                        }
                     } catch (Exception e) {
                        bioKind = "";
                     }
                  } else {
                     bioKind = "";
                  }

                  result.success(bioKind);
                  return;
               }
               break;
            case -101685249:
               if (method.equals("voiceResume")) {
                  // Resuming with no shared player does nothing.
                  MediaPlayer player = MediaBridge.player;
                  if (player != null) {
                     player.start();
                  }

                  result.success(null);
                  return;
               }
               break;
            case -25120724:
               // Chooses candidate autostart settings activities from the manufacturer name,
               // builds explicit component intents for them, appends the app details screen, and
               // starts the first intent that does not throw.
               if (method.equals("openAutostartSettings")) {
                  String manufacturer = Build.MANUFACTURER;
                  // Locale.ROOT keeps the lowercasing independent of the device language.
                  String brand = (manufacturer != null ? manufacturer : "").toLowerCase(Locale.ROOT);
                  List candidates = emptyItems;
                  // Brand checks are substring matches made in a fixed order, so a name containing
                  // several keys takes the first branch that matches. When nothing matches, the
                  // list stays empty and only the app details screen is tried.
                  if (!StringSearch.containsText(brand, "xiaomi") && !StringSearch.containsText(brand, "redmi") && !StringSearch.containsText(brand, "poco")) {
                     if (StringSearch.containsText(brand, "honor")) {
                        candidates = ArrayUtil.asList(new KeyValuePair("com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"), new KeyValuePair("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                     } else if (StringSearch.containsText(brand, "huawei")) {
                        candidates = ArrayUtil.asList(new KeyValuePair("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"), new KeyValuePair("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                     } else if (!StringSearch.containsText(brand, "oppo") && !StringSearch.containsText(brand, "realme") && !StringSearch.containsText(brand, "oneplus")) {
                        if (!StringSearch.containsText(brand, "vivo") && !StringSearch.containsText(brand, "iqoo")) {
                           if (StringSearch.containsText(brand, "meizu")) {
                              candidates = MediaUtils.singletonList(new KeyValuePair("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"));
                           }
                        } else {
                           candidates = ArrayUtil.asList(new KeyValuePair("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"), new KeyValuePair("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
                        }
                     } else {
                        candidates = ArrayUtil.asList(new KeyValuePair("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"), new KeyValuePair("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"), new KeyValuePair("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"));
                     }
                  } else {
                     candidates = MediaUtils.singletonList(new KeyValuePair("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                  }

                  // One explicit intent per package and class pair, in the order listed.
                  ArrayList intents = new ArrayList<>(IterableUtil.collectionSize(candidates));
                  for (KeyValuePair pair : (List<KeyValuePair>)candidates) {
                     String packageName = (String)pair.key;
                     String className = (String)pair.value;
                     intents.add((new Intent()).setComponent(new ComponentName(packageName, className)));
                  }

                  ArrayList allIntents = CollectionUtil.plus(intents, new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null)));
                  // the first screen that opens wins, app details is the last resort
                  int size = allIntents.size();
                  for (int i = 0; i < size; ++i) {
                     Intent intent = (Intent)allIntents.get(i);

                     try {
                        activity.startActivity(intent);
                        break;
                     } catch (Exception e) {
                     }
                  }

                  result.success(null);
                  return;
               }
               break;
            case 3441010:
               // The sound name none plays nothing, and default plays the system notification
               // sound. drop and any other name are looked up as a raw resource named tw_ followed
               // by the name.
               if (method.equals("ping")) {
                  String sound = (String)call.argument("sound");
                  if (sound == null) {
                     sound = "default";
                  }

                  if (!sound.equals("none")) {
                     if (sound.equals("default")) {
                        // A device without a default sound returns null and plays nothing.
                        Ringtone ringtone = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        if (ringtone != null) {
                           ringtone.play();
                        }
                     } else {
                        String resourceName = sound.equals("drop") ? "tw_drop" : "tw_".concat(sound);
                        int identifier = activity.getResources().getIdentifier(resourceName, "raw", activity.getPackageName());
                        // Identifier 0 means no such raw resource exists, so a short 140 ms
                        // generated tone plays instead, its generator released once it has played.
                        if (identifier == 0) {
                           // A 140 ms acknowledgement tone plays at volume 80 of 100 on the
                           // notification stream.
                           ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                           tone.startTone(ToneGenerator.TONE_PROP_ACK, 140);
                           // Release is posted to the main handler 200 ms out, 60 ms after the
                           // tone ends, so the tone is not cut short.
                           MediaBridge.mainHandler.postDelayed(tone::release, 200L);
                        } else {
                           // The resource plays with instant-notification usage and sonification
                           // content type, under a newly generated audio session.
                           AudioAttributes attributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                           AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                           MediaPlayer player = MediaPlayer.create(activity, identifier, attributes, audioManager.generateAudioSessionId());
                           // MediaPlayer.create returns null when the resource cannot be prepared;
                           // in that case nothing plays, but the call is still answered.
                           if (player != null) {
                              player.setOnCompletionListener(new TaggedCompletionListener(1));
                              player.start();
                           }
                        }
                     }
                  }

                  result.success(null);
                  return;
               }
               break;
            case 3568674:
               // Requires a non-empty path, and otherwise answers a bad_args error. A missing
               // start and end default to 0, mute to false and quality to original. The work runs
               // on a new thread, which answers result; the TrimTask constructor takes endMs
               // before startMs.
               if (method.equals("trim")) {
                  String path = (String)call.argument("path");
                  if (path != null && path.length() != 0) {
                     Integer start = (Integer)call.argument("startMs");
                     int startMs = start != null ? start.intValue() : 0;
                     Integer end = (Integer)call.argument("endMs");
                     int endMs = end != null ? end.intValue() : 0;
                     Boolean mute = (Boolean)call.argument("mute");
                     boolean muted = mute != null ? mute.booleanValue() : false;
                     String quality = (String)call.argument("quality");
                     String trimQuality = quality == null ? "original" : quality;
                     (new Thread(new TrimTask(path, endMs, startMs, trimQuality, muted, result))).start();
                     return;
                  }

                  result.error("bad_args", "参数不对", null);
                  return;
               }
               break;
            case 167060583:
               // A missing byte array becomes empty, kind defaults to image and name to an empty
               // string. Saving runs on a new thread, which answers.
               if (method.equals("saveMedia")) {
                  byte[] bytes = (byte[])call.argument("bytes");
                  byte[] mediaBytes = bytes == null ? new byte[0] : bytes;
                  String kind = (String)call.argument("kind");
                  String mediaKind = kind == null ? "image" : kind;
                  String name = (String)call.argument("name");
                  String mediaName = name != null ? name : "";
                  (new Thread(new SaveMediaTask(mediaName, mediaKind, activity, result, mediaBytes))).start();
                  return;
               }
               break;
            case 461503755:
               // Reads the package name, version name and version code from an APK file without
               // installing it. A missing file, or an archive getPackageArchiveInfo cannot parse,
               // answers an empty map.
               if (method.equals("updateInspect")) {
                  String path = (String)call.argument("path");
                  if (path == null) {
                     path = "";
                  }

                  boolean isFile = (new File(path)).isFile();
                  Map info = EmptyMapHolder.instance;
                  if (isFile) {
                     PackageInfo packageInfo = activity.getPackageManager().getPackageArchiveInfo(path, 0);
                     if (packageInfo != null) {
                        // API 28 and above gives the full long version code; older versions widen
                        // the int field.
                        long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : (long)packageInfo.versionCode;
                        String packageName = packageInfo.packageName;
                        String apkPackage = packageName == null ? "" : packageName;
                        String versionName = packageInfo.versionName;
                        String apkVersion = versionName != null ? versionName : "";
                        info = MapUtil.mapOfPairs(new KeyValuePair("package", apkPackage), new KeyValuePair("version", apkVersion), new KeyValuePair("code", versionCode));
                     }
                  }

                  result.success(info);
                  return;
               }
               break;
            case 461619346:
               if (method.equals("updateInstall")) {
                  // The path defaults to an empty string. An exception is answered as an update
                  // error with its message, or install when the message is null.
                  try {
                     String path = (String)call.argument("path");
                     String installResult = MediaUtils.installApk(activity, path != null ? path : "");
                     result.success(installResult);
                     return;
                  } catch (Exception e) {
                     String message = e.getMessage();
                     result.error("update", message == null ? "install" : message, null);
                     return;
                  }
               }
               break;
            case 658803026:
               // The answer is sent before the task is finished and removed, so the caller still
               // receives it.
               if (method.equals("quitApp")) {
                  result.success(null);
                  activity.finishAndRemoveTask();
                  return;
               }
               break;
            case 734877683:
               // Stops and releases the shared recorder, clears it, and answers the file path with
               // a duration in whole seconds of at least 1. For example, 2,700 ms since recording
               // started gives 2, and 300 ms gives 1.
               if (method.equals("recordStop")) {
                  // The file reference is read first and is not cleared here, so its path can
                  // still be reported after the recorder is gone.
                  File recordFile = MediaBridge.recordFile;

                  try {
                     MediaRecorder recorder = MediaBridge.recorder;
                     if (recorder != null) {
                        recorder.stop();
                     }
                  } catch (Throwable e) {
                     // stop fails on recordings that are too short
                  }

                  // release runs even when stop threw, so the recorder's resources are freed
                  // either way.
                  MediaRecorder recorder = MediaBridge.recorder;
                  if (recorder != null) {
                     recorder.release();
                  }

                  MediaBridge.recorder = null;
                  // Integer division truncates the elapsed milliseconds, and Math.max lifts a
                  // result of 0 to 1.
                  int seconds = Math.max(1, (int)((System.currentTimeMillis() - MediaBridge.recordStartedAt) / 1000L));
                  String recordPath = "";
                  if (recordFile != null) {
                     String absolutePath = recordFile.getAbsolutePath();
                     if (absolutePath != null) {
                        recordPath = absolutePath;
                     }
                  }

                  Map recording = MapUtil.mapOfPairs(new KeyValuePair("path", recordPath), new KeyValuePair("seconds", seconds));
                  result.success(recording);
                  return;
               }
               break;
            case 813852070:
               // Builds the intents in order: the exemption request dialog, only if the app is not
               // already exempt; then the general battery optimization list; then app details. The
               // first one that starts wins.
               if (method.equals("openBatterySettings")) {
                  ArrayList intents = new ArrayList<>();
                  PowerManager powerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
                  if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                     intents.add(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + activity.getPackageName())));
                  }

                  intents.add(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                  ArrayList allIntents = CollectionUtil.plus(intents, new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null)));
                  int size = allIntents.size();
                  for (int i = 0; i < size; ++i) {
                     Intent intent = (Intent)allIntents.get(i);

                     try {
                        activity.startActivity(intent);
                        break;
                     } catch (Exception e) {
                     }
                  }

                  result.success(null);
                  return;
               }
               break;
            case 1060569528:
               // Requires a non-empty path, and otherwise answers a bad_args error. count defaults
               // to 12, and the thumbnail job runs on a new thread that answers.
               if (method.equals("videoThumbs")) {
                  String path = (String)call.argument("path");
                  if (path != null && path.length() != 0) {
                     Integer count = (Integer)call.argument("count");
                     int thumbCount = count != null ? count.intValue() : 12;
                     (new Thread(new TaggedTask(path, thumbCount, result, 6))).start();
                     return;
                  }

                  result.error("bad_args", "参数不对", null);
                  return;
               }
               break;
            case 1269916182:
               // Answers a map of four checks: whether notifications are enabled, whether the
               // app's channels are high importance, whether the app is exempt from battery
               // optimization, and the lowercased manufacturer name.
               if (method.equals("pushHealth")) {
                  boolean notificationsEnabled = (new NotificationAccess(activity)).manager.areNotificationsEnabled();
                  boolean channelsOk = true;
                  // Channels exist only from API 26; below that, the channel check stays true.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     List<NotificationChannel> channels = ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels();
                     ArrayList<NotificationChannel> appChannels = new ArrayList<>();

                     for (NotificationChannel channel : channels) {
                        // App channels are the one with id "teldetro" plus any whose id starts with
                        // "teldetro_msg_". Other channels are ignored.
                        if (!NotificationHelper.areEqual(channel.getId(), "teldetro")) {
                           String id = channel.getId();
                           if (!id.startsWith("teldetro_msg_")) {
                              continue;
                           }
                        }

                        appChannels.add(channel);
                     }

                     // every app channel must be allowed to pop up
                     for (NotificationChannel channel : appChannels) {
                        // With no app channels at all, the channel check stays true.
                        if (channel.getImportance() < NotificationManager.IMPORTANCE_HIGH) {
                           channelsOk = false;
                           break;
                        }
                     }
                  }

                  boolean ignoringBatteryOptimizations = ((PowerManager)activity.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(activity.getPackageName());
                  String manufacturer = Build.MANUFACTURER;
                  String brand = (manufacturer != null ? manufacturer : "").toLowerCase(Locale.ROOT);
                  Map health = MapUtil.mapOfPairs(new KeyValuePair("notify", notificationsEnabled), new KeyValuePair("channel", channelsOk), new KeyValuePair("battery", ignoringBatteryOptimizations), new KeyValuePair("brand", brand));
                  result.success(health);
                  return;
               }
               break;
            case 1306358417:
               if (method.equals("recordStart")) {
                  // Without the permission, a request goes out with request code 41, which is the
                  // code the permission result arrives with.
                  if (PermissionUtils.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                     // the result is answered once the permission dialog returns
                     MediaBridge.pendingPermissionResult = result;
                     PermissionRequester.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 41);
                     return;
                  }

                  // With the permission already granted, recording starts at once, and
                  // startRecording answers result.
                  MediaBridge.startRecording(activity, result);
                  return;
               }
               break;
            case 1376954708:
               // Same flag-file pattern as setKeepAlive, using the live flag.
               if (method.equals("keepAliveLive")) {
                  boolean live = NotificationHelper.areEqual(call.argument("live"), Boolean.TRUE);
                  File flag = KeepAliveFlags.flagFile(activity, "live");

                  try {
                     if (live) {
                        flag.createNewFile();
                     } else {
                        flag.delete();
                     }
                  } catch (Exception e) {
                     // the flag file is best effort
                  }

                  KeepAliveFlags.refresh(activity);
                  result.success(null);
                  return;
               }
               break;
            case 1419127642:
               // Lists the files in the tw_crashes directory under the app's files directory,
               // sorted with TaggedComparator of kind 0, and answers a list of maps with name and
               // text. When listFiles returns null, as for a missing directory, the answer is an
               // empty list.
               if (method.equals("crashNotes")) {
                  File[] files = (new File(activity.getFilesDir(), "tw_crashes")).listFiles();
                  List crashFiles = files != null ? ArraySorting.sortedWith(files, new TaggedComparator(0)) : emptyItems;
                  ArrayList notes = new ArrayList<>();
                  Iterator iterator = crashFiles.iterator();

                  while (iterator.hasNext()) {
                     // A fresh pair array is made for each file, so a failed read cannot leave a
                     // partly filled note behind.
                     KeyValuePair[] pairs = new KeyValuePair[2];
                     File file = (File)iterator.next();
                     Map note = null;

                     try {
                        pairs[0] = new KeyValuePair("name", file.getName());
                        pairs[1] = new KeyValuePair("text", FileUtil.readText(file));
                        note = MapUtil.mapOfPairs(pairs);
                     } catch (Exception e) {
                        // unreadable notes are skipped
                     }

                     if (note != null) {
                        notes.add(note);
                     }
                  }

                  result.success(notes);
                  return;
               }
               break;
            case 1471095061:
               if (method.equals("takeAlert")) {
                  // Answers the pending alert, then resets it to an empty string, so each alert is
                  // handed over once.
                  String alert = activity.pendingAlert;
                  result.success(alert);
                  activity.pendingAlert = "";
                  return;
               }
               break;
            case 1602179563:
               // Only answers success, with no other effect.
               if (method.equals("stopAlive")) {
                  result.success(null);
                  return;
               }
               break;
            case 1717934873:
               // The path defaults to an empty string, maxEdge to 1600 and quality to 0.82. bytes
               // may be null. Compression runs on a new thread, which answers.
               if (method.equals("compressImage")) {
                  String path = (String)call.argument("path");
                  String imagePath = path == null ? "" : path;
                  byte[] bytes = (byte[])call.argument("bytes");
                  Number maxEdge = (Number)call.argument("maxEdge");
                  int edge = (maxEdge == null ? Integer.valueOf(1600) : maxEdge).intValue();
                  Number quality = (Number)call.argument("quality");
                  double imageQuality = (quality == null ? Double.valueOf(0.82D) : quality).doubleValue();
                  (new Thread(new CompressImageTask(edge, bytes, imagePath, imageQuality, result))).start();
                  return;
               }
               break;
            case 1822940548:
               // Answers the video length in whole seconds. For example, a duration text of 61500
               // ms gives 61. If the data source cannot be opened or anything else throws, the
               // answer is 0.
               if (method.equals("videoSeconds")) {
                  String path = (String)call.argument("path");
                  String videoPath = path != null ? path : "";
                  MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                  try {
                     retriever.setDataSource(videoPath);
                     // The duration is given in milliseconds as text. A missing or non-numeric value
                     // counts as 0.
                     String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                     Long parsed;
                     long durationMs;
                     if (durationText != null && (parsed = StringParser.toLongOrNull(durationText)) != null) {
                        durationMs = parsed;
                     } else {
                        durationMs = 0L;
                     }

                     // Integer division truncates to whole seconds, and Math.max keeps the result
                     // from going negative.
                     Integer seconds = Math.max(0, (int)(durationMs / 1000L));
                     result.success(seconds);
                  } catch (Throwable e) {
                     Integer seconds = 0;
                     result.success(seconds);
                  } finally {
                     // The retriever is released on every path, including after an exception.
                     retriever.release();
                  }

                  return;
               }
               break;
            case 1847032799:
               if (method.equals("crashSent")) {
                  // A missing names list deletes nothing and still answers success.
                  List names = (List)call.argument("names");
                  List sentNames = names != null ? names : emptyItems;
                  File directory = new File(activity.getFilesDir(), "tw_crashes");

                  for (String name : (List<String>)sentNames) {
                     // only plain crash file names, never paths
                     if (StringPrefix.startsWith(name, "crash-") && name.indexOf('/', 0) < 0) {
                        (new File(directory, name)).delete();
                     }
                  }

                  result.success(null);
                  return;
               }
         }
      }

      // Reached for a null method name, an unknown name, or a name whose hash matched a case but
      // whose text differed.
      result.notImplemented();
   }

   /**
    * Kind 24 hands the value to a SuccessCallback; every other kind calls a UnaryFunction and
    * discards what it returns.
    */
   @Override
   public void onSuccess(Object value) {
      switch (this.kind) {
         case 24:
            ((SuccessCallback)this.target).invoke(value);
            return;
         default:
            ((UnaryFunction)this.target).invoke(value);
      }
   }

   /**
    * Kind 1 starts an availability fetch on the fetcher's executor, passing it the completer.
    * Every other kind shuts down the camera core. It stops the monitor, begins releasing each
    * registered camera under the registry lock, and, once the registry's deinit future completes,
    * runs TaggedRunnable kind 24 with the completer on the core's executor. Both branches return a
    * fixed description string.
    */
   @Override
   public Object attachCompleter(FutureCompleter completer) {
      switch (this.kind) {
         case 1: {
            AvailabilityFetcher fetcher = (AvailabilityFetcher)this.target;
            ((Executor)fetcher.executor).execute(new TaggedRunnable(20, fetcher, completer));
            return "FetchData for CameraAvailability";
         }
         default: {
            CameraCore core = (CameraCore)this.target;
            // The monitor is shut down before the registry is touched.
            core.monitor.shutdown();
            CameraRegistry registry = core.registry;
            ListenableResult deinit;
            // Everything that reads or changes the registry's cameras and deinit state is done
            // under registry.lock.
            synchronized(registry.lock) {
               boolean empty = registry.cameras.isEmpty();
               deinit = registry.deinitFuture;
               // With no cameras, an existing deinit future is reused, or the already-finished
               // ImmediateResult.DONE is used when there is none.
               if (empty) {
                  if (deinit == null) {
                     deinit = ImmediateResult.DONE;
                  }
               } else {
                  // An existing deinit future is reused rather than replaced. Otherwise a
                  // completer is wired to a new SafeResult, and the registry stores both.
                  if (deinit == null) {
                     FutureCompleter deinitCompleter = new FutureCompleter();
                     deinitCompleter.cancellationFuture = new ResolvableResult();
                     SafeResult safeResult = new SafeResult(deinitCompleter);
                     deinit = safeResult;
                     deinitCompleter.future = safeResult;
                     deinitCompleter.tag = TextJoiner.class;

                     try {
                        // Entering registry.lock again is allowed because Java monitors are
                        // reentrant, and the thread already holds it from the outer block.
                        synchronized(registry.lock) {
                           registry.deinitCompleter = deinitCompleter;
                        }

                        deinitCompleter.tag = "CameraRepository-deinit";
                     } catch (Exception e) {
                        // If storing the completer fails, the new future is failed with that
                        // exception instead of staying pending.
                        safeResult.setException(e);
                     }

                     registry.deinitFuture = safeResult;
                  }

                  // The cameras are copied to the releasing set before release starts. Each
                  // release future gets a TaggedRunnable of kind 23, run on the direct executor,
                  // and the map is then emptied inside the same lock.
                  registry.releasing.addAll(registry.cameras.values());

                  for (ManagedCamera camera : (Collection<ManagedCamera>)registry.cameras.values()) {
                     camera.release().addListener(new TaggedRunnable(23, registry, camera), ExecutorUtil.directExecutor());
                  }

                  registry.cameras.clear();
               }
            }

            // The listener is attached outside the lock and runs on the core's executor when the
            // deinit future completes; when that future is already done, it runs without waiting
            // for any release.
            deinit.addListener(new TaggedRunnable(24, core, completer), core.executor);
            return "CameraX shutdownInternal";
         }
      }
   }

   /**
    * The dispatcher argument is not stored; only target and kind are kept.
    */
   public TaggedDispatcher(SourceEventDispatcher dispatcher, Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * The long value is ignored, and kind is fixed at 8, the invoke branch that only checks the
    * listener for null.
    */
   public TaggedDispatcher(SourceEventDispatcher dispatcher, Object target, long value) {
      this.kind = 8;
      this.target = target;
   }

   /**
    * Only loadData is kept, as target with kind 7, for the invoke branch that copies its dataType;
    * the event, error and canceled flag are not stored.
    */
   public TaggedDispatcher(SourceEventDispatcher dispatcher, LoadEvent loadEvent, LoadData loadData, IOException error, boolean canceled) {
      this.kind = 7;
      this.target = loadData;
   }

   /**
    * Plain constructor for roles that need no dispatcher.
    */
   public TaggedDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
}
