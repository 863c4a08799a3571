/*
 * Bundles a small piece of deferred work with up to three arguments so it can be posted to a
 * handler or executor; run() switches on kind and casts first, second and third to the types that
 * kind expects. Three constructors fix kind at 5, 8 or 10, and the four-argument constructor takes
 * kind from the caller, so the caller must pass arguments whose types match that kind or run()
 * throws ClassCastException. Only the kind-5 constructor sets the listener field; for other kinds
 * it stays null. Any kind not matched by a case, including values above 24 or below 0, runs the
 * default branch, which forwards a video frame to a file renderer.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.audio.JavaAudioDeviceModule;

// One runnable type for many small tasks; kind selects which task runs.
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(); 0 to 24 each have their own case and every other value runs the
     * default branch.
     */
    public final int kind;
    /**
     * The three arguments are kept untyped and cast inside run(); their meaning depends on kind,
     * e.g. for kind 8 they are a session holder, a job and a result listener.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /** Told the outcome of scheduling an event (kind 5): null on success, else the error. */
    private CompletionListener listener;

    /**
     * Builds kind 8: run() executes the job on the holder's worker and reports success or failure
     * to the listener.
     */
    public TaskRunnable(SessionHolder first, Job second, ResultListener third) {
        this.kind = 8;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Each branch casts its own arguments, so a mismatch between kind and argument types
        // surfaces here as ClassCastException, not at construction.
        switch (kind) {
            case 0: {
                Throwable err = (Throwable) first;
                ResultCallbackHolder wrapper = (ResultCallbackHolder) second;
                List list = (List) third;
                // A non-null error takes precedence: the list is then ignored and only onError is
                // called; with a null error onResult receives the list, which may itself be null.
                if (err != null) {
                    wrapper.callback.onError(err);
                } else {
                    wrapper.callback.onResult(list);
                }
                break;
            }
            case 1: {
                // Release the track, then shut the shared executor down once its last user is done
                AudioTrack track = (AudioTrack) first;
                Handler handler = (Handler) second;
                ReleaseCallback callback = (ReleaseCallback) third;
                try {
                    track.flush();
                    track.release();
                } finally {
                    // The release callback is posted only while the handler's looper thread is
                    // still alive, so a finished thread is not handed work.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new ReleaseTask(callback, 6));
                    }
                    synchronized (ExecutorHolder.lock) {
                        // The count is decremented under the shared lock, and the thread that
                        // brings it to 0 shuts the executor down and clears the field, so a later
                        // user must create a new one; e.g. with two users, the first release takes
                        // the count to 1 and leaves the executor running.
                        int newRef = --ExecutorHolder.refCount;
                        if (newRef == 0) {
                            ExecutorService svc = ExecutorHolder.executor;
                            Objects.requireNonNull(svc);
                            svc.shutdown();
                            ExecutorHolder.executor = null;
                        }
                    }
                }
                break;
            }
            case 2: {
                // Download the image, crop it and post the notification update to the main thread
                String imageUrl = (String) first;
                NotificationCallback callback = (NotificationCallback) second;
                NotificationManager notifManager = (NotificationManager) third;
                try {
                    // Any failure while downloading, decoding or cropping is swallowed by the
                    // outer catch, and no notification update is posted.
                    InputStream inputStream = new URL(imageUrl).openStream();
                    byte[] imgBytes;
                    try {
                        Objects.requireNonNull(inputStream);
                        imgBytes = StreamUtils.readBytes(inputStream);
                    } catch (Throwable t) {
                        // On a read failure the stream is closed with that failure passed along,
                        // then the failure is rethrown to the outer catch.
                        CloseUtils.closeFinally(inputStream, t);
                        throw t;
                    }
                    inputStream.close();
                    Bitmap bitmap = CallAlerts.circularCrop(BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length));
                    // Only a non-null cropped bitmap is stored on the callback and posted;
                    // otherwise the task ends silently.
                    if (bitmap != null) {
                        callback.setBitmap(bitmap);
                        CallAlerts.mainHandler.post(new MainTask(14, notifManager, callback));
                    }
                } catch (Throwable ignored) {}
                break;
            }
            case 3: {
                SessionCallback parentCallback = (SessionCallback) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                Surface surface = (Surface) third;
                // Forwards the session's surface-prepared event to the callback held by the
                // parent.
                parentCallback.callback.onSurfacePrepared(session, surface);
                break;
            }
            case 4: {
                // Find the entry with the given name and hand the callback to its listener
                ArrayList subscriptions = (ArrayList) first;
                Callback callback = (Callback) second;
                String urlOrId = (String) third;
                try {
                    int size = subscriptions.size();
                    ItemHolder matched = null;
                    // Linear scan that stops at the first entry whose name equals the given
                    // string, so with duplicate names only the earliest entry's listener is used.
                    for (int j = 0; j < size; j++) {
                        ItemHolder subscription = (ItemHolder) subscriptions.get(j);
                        if (NotificationHelper.areEqual(subscription.getName(), urlOrId)) {
                            matched = subscription;
                            break;
                        }
                    }
                    // No match, or a match without a listener, means nothing happens; only
                    // IllegalArgumentException is swallowed, other exceptions propagate out of
                    // run().
                    if (matched != null) {
                        EntryListener entryListener = matched.getListener();
                        if (entryListener != null) {
                            entryListener.handle(callback);
                        }
                    }
                } catch (IllegalArgumentException ignored) {}
                break;
            }
            case 5: {
                // Pass the event to its registered backend and schedule the delivery
                EventDispatcher dispatcher = (EventDispatcher) first;
                EventPayload payload = (EventPayload) second;
                String backendName = payload.backendName;
                EventData data = (EventData) third;
                Logger logger = EventDispatcher.logger;
                try {
                    TransportBackend backendProvider = dispatcher.backendRegistry.get(backendName);
                    // For an unregistered backend, a warning is logged, the listener gets the
                    // error and no delivery is scheduled.
                    if (backendProvider == null) {
                        String msg = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(msg);
                        listener.onSchedule(new IllegalArgumentException(msg));
                    } else {
                        // The backend's adapter transforms the event data first, and the scheduled
                        // Delivery carries the transformed data, not the original.
                        EventData responded = ((BackendAdapter) backendProvider).process(data);
                        dispatcher.executor.schedule(new Delivery(dispatcher, payload, responded, 1));
                        // Success is reported as soon as the delivery is scheduled, before the
                        // delivery itself runs.
                        listener.onSchedule(null);
                    }
                } catch (Exception ex) {
                    // Any exception from lookup, processing or scheduling is logged and handed
                    // to the listener, not rethrown.
                    logger.warning("Error scheduling event " + ex.getMessage());
                    listener.onSchedule(ex);
                }
                break;
            }
            case 6: {
                ViewGroup container = (ViewGroup) first;
                View view = (View) second;
                TransitionInfo transitionInfo = (TransitionInfo) third;
                // The container's pending transition of the view is ended before the owner's state
                // is told the transition finished.
                container.endViewTransition(view);
                ((FragmentState) transitionInfo.owner.state).onTransitionEnd(transitionInfo);
                break;
            }
            case 7: {
                FragmentState inState = (FragmentState) first;
                FragmentState outState = (FragmentState) second;
                FragmentRecord record = (FragmentRecord) third;
                TransitionCompat inTransition = inState.transitionCompat;
                TransitionCompat outTransition = outState.transitionCompat;
                boolean isAdding = record.isAdding;
                // Both states must carry a transition or this throws NullPointerException; when
                // the record is adding, the outgoing state's enter callback is fetched, otherwise
                // the incoming one's.
                Objects.requireNonNull(inTransition);
                Objects.requireNonNull(outTransition);
                if (isAdding) {
                    outTransition.getEnterTransitionCallback();
                } else {
                    inTransition.getEnterTransitionCallback();
                }
                break;
            }
            case 8: {
                SessionHolder sessionHolder = (SessionHolder) first;
                Job task = (Job) second;
                ResultListener resultListener = (ResultListener) third;
                try {
                    // Success means execute returned without a RuntimeException, and the listener
                    // then receives null; such an exception goes to onFailure instead of escaping
                    // run().
                    sessionHolder.worker.execute(task);
                    resultListener.onSuccess(null);
                } catch (RuntimeException ex) {
                    resultListener.onFailure(ex);
                }
                break;
            }
            case 9: {
                SessionHolder callbackHolder = (SessionHolder) first;
                Runnable onSuccess = (Runnable) second;
                Runnable orFallback = (Runnable) third;
                // Exactly one of the two runnables runs, picked by the holder's enabled flag as
                // read at run time.
                if (callbackHolder.enabled) {
                    onSuccess.run();
                } else {
                    orFallback.run();
                }
                break;
            }
            case 10: {
                ControllerHolder controllerHolder = (ControllerHolder) first;
                Job task = (Job) second;
                ResultListener resultListener = (ResultListener) third;
                try {
                    // Same as kind 8, but the job runs on the ControllerHolder's worker.
                    controllerHolder.worker.execute(task);
                    resultListener.onSuccess(null);
                } catch (RuntimeException ex) {
                    resultListener.onFailure(ex);
                }
                break;
            }
            case 11: {
                ControllerHolder taskCallbackHolder = (ControllerHolder) first;
                Runnable onSuccess = (Runnable) second;
                Runnable orFallback = (Runnable) third;
                // Same choice as kind 9, driven by the ControllerHolder's enabled flag.
                if (taskCallbackHolder.enabled) {
                    onSuccess.run();
                } else {
                    orFallback.run();
                }
                break;
            }
            case 12: {
                EglRenderer.f((EglRenderer) first, (CountDownLatch) second, (EglRenderer.FrameListener) third);
                break;
            }
            case 13: {
                EglRenderer.b((EglRenderer) first, (CountDownLatch) second, (EglRenderer.RenderListener) third);
                break;
            }
            case 14: {
                // Load the emoji font on the given executor; report failures and stop the executor
                EmojiConfig config = (EmojiConfig) first;
                MediaUtils callback = (MediaUtils) second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) third;
                try {
                    FontResult fontResult = MathUtil.getFontProvider(config.fontSource);
                    if (fontResult == null) {
                        // A missing provider is turned into an exception so it takes the same path
                        // as a loading failure: onError on the callback and executor shutdown.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontHandle fontRequest = (FontHandle) fontResult.loader;
                    // The executor is stored on the loader under the loader's own lock before
                    // loading starts.
                    synchronized (fontRequest.lock) {
                        fontRequest.executor = executor;
                    }
                    // On this path the executor is left running; the ExecutorCallback receives
                    // both the callback and the executor.
                    fontResult.loader.load(new ExecutorCallback(callback, executor));
                } catch (Throwable throwable) {
                    callback.onError(throwable);
                    executor.shutdown();
                }
                break;
            }
            case 15: {
                EnhancedIntentService intentService = (EnhancedIntentService) first;
                Intent incomingIntent = (Intent) second;
                TaskCompletionSource taskSource = (TaskCompletionSource) third;
                try {
                    intentService.handleIntent(incomingIntent);
                } finally {
                    // The task source is completed in finally, so anything waiting on its task is
                    // released even if handling the intent throws; that exception still propagates
                    // out of run().
                    taskSource.setResult(null);
                }
                break;
            }
            case 16: {
                GetUserMediaImpl userMediaImpl = (GetUserMediaImpl) first;
                Integer devId = (Integer) second;
                Runnable cbWithError = (Runnable) third;
                GetUserMediaImpl.a(userMediaImpl, devId, cbWithError);
                break;
            }
            case 17: {
                // Create the audio driver lazily, then start it once
                SpeakerHolder speakerHolder = (SpeakerHolder) first;
                ReadyCallback readyCallback = (ReadyCallback) second;
                List activeModes = ((Config) third).modes;
                Driver engine = speakerHolder.driver;
                // The driver is created only when none is stored yet; later runs reuse it.
                if (engine == null) {
                    Context appCtx = speakerHolder.context;
                    Timer audioTimer = new Timer(1);
                    // From API 31 (S) a communication-device driver is built with in-call mode
                    // options, a config and a router bound to the main looper; older versions use
                    // the speakerphone driver.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        Options audioOpts = new Options(false, AudioManager.MODE_IN_CALL);
                        AudioManager audioMgr = (AudioManager) appCtx.getSystemService(Context.AUDIO_SERVICE);
                        // Throws NullPointerException if the audio service is unavailable.
                        Objects.requireNonNull(audioMgr);
                        CommunicationConfig cfg = new CommunicationConfig(appCtx, audioOpts, audioMgr, audioTimer);
                        Looper looper = Looper.getMainLooper();
                        Handler mainH = new Handler(looper);
                        CommunicationDeviceRouter routeHandler = new CommunicationDeviceRouter(audioMgr, mainH, audioOpts);
                        engine = new CommunicationDeviceDriver(appCtx, audioTimer, routeHandler, audioOpts, activeModes, cfg);
                    } else {
                        engine = new SpeakerphoneDriver(appCtx, false, audioTimer, activeModes);
                    }
                    // The ready callback and route listener are attached before the driver is
                    // stored on the holder.
                    SpeakerHolder.attach(engine, readyCallback);
                    engine.setListener(new RouteListener(7));
                    speakerHolder.driver = engine;
                }
                // The started flag limits start and setModes to one call per holder, so modes
                // passed on later runs are ignored.
                if (!speakerHolder.started) {
                    engine.start();
                    engine.setModes(activeModes);
                    speakerHolder.started = true;
                }
                break;
            }
            case 18: {
                // Stop recording and report the outcome on the recorder's handler
                JavaAudioDeviceModule audioDeviceModule = (JavaAudioDeviceModule) first;
                Recorder recorderThread = (Recorder) second;
                Handler handler = recorderThread.handler;
                PendingCallbackHolder stopCb = (PendingCallbackHolder) third;
                try {
                    audioDeviceModule.requestStopRecording();
                    // The stop task is posted only when the stop request returns normally; a
                    // throwable instead posts an error task carrying it to the same pending
                    // callback.
                    handler.post(new RecorderStopTask(0, stopCb));
                } catch (Throwable th) {
                    handler.post(new RecorderErrorTask(stopCb, th, 0));
                }
                break;
            }
            case 19: {
                // Extract a scaled JPEG thumbnail and its size from a video, then post the result to the main thread
                byte[] frame = (byte[]) first;
                String videoUrl = (String) second;
                PendingCallbackHolder extractCb = (PendingCallbackHolder) third;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                File tmpFile = null;
                Map meta = null;
                try {
                    // Non-empty in-memory bytes win over the URL and are written to a temporary
                    // file so the retriever can be given a path; otherwise a URL starting with
                    // "http" (including https) uses the network overload with no headers, and
                    // anything else is treated as a local path.
                    if (frame != null && frame.length != 0) {
                        tmpFile = File.createTempFile("tw-frame-", ".mp4");
                        FileUtil.writeBytes(tmpFile, frame);
                        retriever.setDataSource(tmpFile.getAbsolutePath());
                    } else if (videoUrl.startsWith("http")) {
                        retriever.setDataSource(videoUrl, new HashMap());
                    } else {
                        retriever.setDataSource(videoUrl);
                    }
                    // Rotation, width and height each default to 0 when the metadata is missing or
                    // not an integer.
                    String rotStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    int rotation = 0;
                    if (rotStr != null) {
                        Integer rot = StringParser.toIntOrNull(rotStr);
                        if (rot != null) rotation = rot;
                    }
                    String wStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    int videoW = 0;
                    if (wStr != null) {
                        Integer wInt = StringParser.toIntOrNull(wStr);
                        if (wInt != null) videoW = wInt;
                    }
                    String hStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    int videoH = 0;
                    if (hStr != null) {
                        Integer hInt = StringParser.toIntOrNull(hStr);
                        if (hInt != null) videoH = hInt;
                    }
                    // For a 90 or 270 degree rotation width and height are swapped to match the
                    // upright picture, e.g. 1920x1080 at 90 becomes 1080x1920.
                    if (rotation == 90 || rotation == 270) {
                        int tmp = videoH;
                        videoH = videoW;
                        videoW = tmp;
                    }
                    // The frame at 100 ms (the time is in microseconds) is tried first, with the
                    // very first frame as the fallback.
                    Bitmap thumb = retriever.getFrameAtTime(100_000L, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (thumb == null) {
                        thumb = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST);
                    }
                    if (thumb != null) {
                        // Metadata size is preferred; the bitmap's own size is used for any side
                        // that metadata left at 0.
                        int targetW = videoW > 0 ? videoW : thumb.getWidth();
                        int targetH = videoH > 0 ? videoH : thumb.getHeight();
                        float maxDim = 720.0f;
                        int maxImgDim = Math.max(targetW, targetH);
                        // The longer side is capped at 720 and the image is never enlarged:
                        // 1920x1080 gives scale 0.375 and 720x405, while 640x480 keeps scale 1.
                        float scale = Math.min(1.0f, maxDim / maxImgDim);
                        // Each side is at least 2 pixels after rounding, e.g. a 3000x4 source
                        // scales by 0.24 to a height of 0.96, which would otherwise round to 1.
                        int scaledW = Math.max(2, MathUtil.roundToInt((float) targetW * scale));
                        int scaledH = Math.max(2, MathUtil.roundToInt((float) targetH * scale));
                        Bitmap scaled = Bitmap.createScaledBitmap(thumb, scaledW, scaledH, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG at quality 80 into memory; the map then holds the bytes and the
                        // scaled size.
                        scaled.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        byte[] jpegBytes = baos.toByteArray();
                        meta = MapUtil.mapOfPairs(
                            new KeyValuePair("bytes", jpegBytes),
                            new KeyValuePair("width", scaledW),
                            new KeyValuePair("height", scaledH)
                        );
                    }
                } catch (Throwable ignored) {
                } finally {
                    // Release errors are ignored so the temporary file is still deleted.
                    try {
                        retriever.release();
                    } catch (Throwable ignored) {}
                    if (tmpFile != null) {
                        tmpFile.delete();
                    }
                }
                // The result is posted on the main thread on every path; meta is null when no
                // frame was extracted or any step failed.
                new Handler(Looper.getMainLooper()).post(new ResultPoster(extractCb, meta, 0));
                break;
            }
            case 20: {
                ChartState chartState = (ChartState) first;
                DataSource dataSource = (DataSource) second;
                Listener renderer = (Listener) third;
                Controller controller = chartState.controller;
                ListBuilder series = dataSource.getItems();
                Source src = controller.source;
                Store store = controller.store;
                // src must be non-null here even though it is first used further down.
                Objects.requireNonNull(src);
                // The store's item list is rebuilt from the data source on each run.
                store.items = ItemList.from(series);
                // With a non-empty series its first element becomes head and the renderer, which
                // must then be non-null, becomes target; an empty series leaves both unchanged.
                if (!series.isEmpty()) {
                    store.head = (Listener) series.get(0);
                    Objects.requireNonNull(renderer);
                    store.target = renderer;
                }
                // The current value is created only once, when none exists; later runs just update
                // it with the source's value.
                if (store.current == null) {
                    store.current = Store.create(src, store.items, store.head, store.holder);
                }
                store.update(((SourceImpl) src).getValue());
                break;
            }
            case 21: {
                RequestTracker tracker = (RequestTracker) first;
                Request req = (Request) second;
                RequestEntry entry = (RequestEntry) third;
                Log.d("RequestMonitor", "RequestListener " + req + " done " + tracker);
                // Logs the finished request, then drops its entry from the tracker's listeners.
                tracker.listeners.remove(entry);
                break;
            }
            case 22: {
                // Set the session id and store the request's response if it has one
                ManagerRef managerRef = (ManagerRef) first;
                String sessionId = (String) second;
                SessionRequest request = (SessionRequest) third;
                Session session = managerRef.owner.session;
                Manager mgr = session.manager;
                session.sessionId = sessionId;
                Response response = request.getResponse();
                // Only a non-null response is cached under the request id and marks the manager
                // dirty; refresh runs either way.
                if (response != null) {
                    mgr.store.cache.entries.put(request.getId(), response);
                    mgr.dirty = true;
                }
                mgr.refresh();
                break;
            }
            case 23: {
                WriterHolder writerHolder = (WriterHolder) first;
                byte[] uploadData = (byte[]) second;
                // A null holder fails with NullPointerException; a failed write just ends run()
                // without reporting.
                Objects.requireNonNull(writerHolder);
                try {
                    writerHolder.output.write(uploadData);
                } catch (Exception e) {
                    return;
                }
                break;
            }
            case 24: {
                EntryRouter router = (EntryRouter) first;
                Key key = (Key) second;
                Map.Entry entry = (Map.Entry) third;
                router.dispatch(key, entry);
                break;
            }
            default: {
                VideoFileRenderer fileRenderer = (VideoFileRenderer) first;
                VideoFrame.I420Buffer renderBuffer = (VideoFrame.I420Buffer) second;
                VideoFileRenderer.d(fileRenderer, renderBuffer, (VideoFrame) third);
                break;
            }
        }
    }

    /**
     * Builds kind 5 and is the only constructor that sets listener, which run() calls with null on
     * success or with the error otherwise.
     */
    public TaskRunnable(EventDispatcher first, EventPayload second, CompletionListener listener, EventData third) {
        this.kind = 5;
        this.listener = listener;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds kind 10, the ControllerHolder counterpart of kind 8.
     */
    public TaskRunnable(ControllerHolder first, Job second, ResultListener third) {
        this.kind = 10;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * General constructor: the caller chooses kind and must supply arguments of the types that
     * kind's branch casts to; listener stays null.
     */
    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
