/*
 * Starts a FlutterEngine, opens its named channels and connects the native helpers to them. Calls
 * on "teldetro/native" go to a TaggedDispatcher and calls on "teldetro/call" go to onCallMethod,
 * while call actions from CallAlerts go back out on "teldetro/native". Intents from onCreate and
 * onNewIntent both pass through takeIntent, which keeps the thread extra and hands the intent to
 * CallAlerts. Locales are synced again on each configuration change, and a recording that waits in
 * MediaBridge is started or failed when its permission answer arrives.
 */
package com.teldetro.teldetro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import unnamed.CallAlerts;
import unnamed.ChannelMethodCall;
import unnamed.ChannelResult;
import unnamed.JsBridge;
import unnamed.KeepAliveFlags;
import unnamed.LocaleManager;
import unnamed.MediaBridge;
import unnamed.NotificationHelper;
import unnamed.PluginHost;
import unnamed.PluginState;
import unnamed.Settings;
import unnamed.TaggedDispatcher;

/** The start: creates the engine's channels and hands the native parts what they need. */
public final class MainActivity extends Activity {
    /**
     * Static, so it lasts across recreated activities in one process and the crash handler is
     * chained only once.
     */
    private static boolean crashNotesInstalled;

    /**
     * The thread extra of the latest intent that had one; an intent without it leaves the old
     * value, and it stays empty until the first one arrives.
     */
    public String pendingAlert = "";
    public FlutterEngine flutterEngine;
    public JsBridge nativeChannel;
    public Settings localeSettings;
    public LocaleManager localeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that a crash in the setup below is also written down.
        installCrashNotes();
        flutterEngine = new FlutterEngine();
        nativeChannel = new JsBridge(flutterEngine, "teldetro/native");
        nativeChannel.setMethodCallHandler(new TaggedDispatcher(this, 0));
        PluginHost.state = new PluginState(new JsBridge(flutterEngine, "jpush"));
        localeSettings = new Settings(new JsBridge(flutterEngine, "flutter/localization"));
        localeManager = new LocaleManager(this, localeSettings);
        localeManager.syncLocales(getResources().getConfiguration());
        CallAlerts.appContext = getApplicationContext();
        CallAlerts.activity = this;
        // The lambda reads nativeChannel when an action fires and drops extra; the Dart side gets
        // the action as the method name and value as its argument.
        CallAlerts.callListener = (action, value, extra) -> nativeChannel.invokeMethod(action, value, null);
        new JsBridge(flutterEngine, "teldetro/call").setMethodCallHandler(this::onCallMethod);
        KeepAliveFlags.refresh(this);
        // Runs after the CallAlerts fields are set, so they already hold this activity when
        // handleCallIntent sees the launching intent.
        takeIntent(getIntent());
    }

    /** The Dart side's calls on "teldetro/call": the incoming call's notification, ring and proximity. */
    private void onCallMethod(ChannelMethodCall call, ChannelResult result) {
        switch (call.method) {
            case "showCall":
                CallAlerts.showCallNotification((String) call.argument("id"), (String) call.argument("caller"), (String) call.argument("avatar"));
                break;
            case "startRinging":
                if (call.argument("ringtone") != null) CallAlerts.ringtoneResName = (String) call.argument("ringtone");
                CallAlerts.startRinging(NotificationHelper.areEqual(call.argument("isCallType"), Boolean.TRUE));
                break;
            case "stopRinging":
                CallAlerts.stopRinging();
                break;
            case "cancelCall":
                CallAlerts.cancelNotification();
                break;
            case "setProximity":
                CallAlerts.INSTANCE.setProximityEnabled(NotificationHelper.areEqual(call.argument("on"), Boolean.TRUE));
                break;
            case "permissionState":
                result.success(CallAlerts.checkPermissionState(this, (String) call.argument("permission")));
                return;
            default:
                result.notImplemented();
                return;
        }
        // Only the cases that break get here; permissionState and unknown methods have already
        // answered, so each call is answered once.
        result.success(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent);
        takeIntent(intent);
    }

    private void takeIntent(Intent intent) {
        if (intent == null) return;
        String thread = intent.getStringExtra("thread");
        if (thread != null) pendingAlert = thread;
        CallAlerts.handleCallIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        localeManager.syncLocales(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelResult pending = MediaBridge.pendingPermissionResult;
        // Only answers to request code 41 while a recording result waits are handled; any other
        // answer passes by.
        if (requestCode != 41 || pending == null) return;
        // Cleared before answering, so a repeated answer can't reply to the same result twice.
        MediaBridge.pendingPermissionResult = null;
        // An empty grantResults, as when the request is cancelled, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MediaBridge.startRecording(this, pending);
        } else {
            pending.error("record", "permission denied", null);
        }
    }

    /** Writes each uncaught exception to files/tw_crashes/crash-<time>, then hands it on. */
    private void installCrashNotes() {
        if (crashNotesInstalled) return;
        crashNotesInstalled = true;
        final File dir = new File(getFilesDir(), "tw_crashes");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            dir.mkdirs();
            try (PrintStream out = new PrintStream(new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis())))) {
                error.printStackTrace(out);
            } catch (Exception ignored) {
                // the note is best effort
            }
            // Runs even when the note could not be written, so the usual crash handling still
            // happens.
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }
}
