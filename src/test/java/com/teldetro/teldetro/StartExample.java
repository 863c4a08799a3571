/*
 * Prints replies instead of asserting them, so the printed lines are what show the behaviour. One
 * engine is reused for every call, and the notify step drains the main looper before its reply and
 * the posted notifications are read.
 */
package com.teldetro.teldetro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches MainActivity under Robolectric, plays the Dart side through
 * the engine stand-in and prints each reply and what native code sent to the Dart side.
 * Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.flutterEngine;
        System.out.println("MainActivity started: " + activity.getLocalClassName());

        FlutterEngine.CapturedReply dirs = new FlutterEngine.CapturedReply();
        engine.invokeNative("teldetro/native", "appDirs", null, dirs);
        System.out.println("appDirs -> " + dirs.result);

        // notify takes title, body and thread as plain string values in one map.
        Map<String, Object> args = new HashMap<>();
        args.put("title", "Ana");
        args.put("body", "See you at eight");
        args.put("thread", "ana@teldetro");
        FlutterEngine.CapturedReply notify = new FlutterEngine.CapturedReply();
        engine.invokeNative("teldetro/native", "notify", args, notify);
        // Runs anything posted to the main looper so that a reply or notification made there is in
        // place before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("notify -> answered=" + notify.answered + " result=" + notify.result
                + " error=" + notify.errorCode);
        // Counts the notifications the shadow NotificationManager holds, which shows whether
        // notify posted one.
        System.out.println("posted notifications: " + shadowOf(activity.getSystemService(
                android.app.NotificationManager.class)).getAllNotifications().size());

        // Nothing clears sentToDart first, so calls native code made while the activity started
        // also appear here.
        for (FlutterEngine.DartCall call : engine.sentToDart) {
            System.out.println("sent to Dart: " + call);
        }
    }
}
