/*
 * Starts MainActivity under Robolectric and calls the teldetro/native channel as the Dart side
 * would. It checks that appDirs answers with the files and cache directory paths under docs and
 * cache. It also checks that a method the channel doesn't handle is answered as not implemented.
 */
package com.teldetro.teldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndAnswersTheDartSideOnTheNativeChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        FlutterEngine.CapturedReply dirs = new FlutterEngine.CapturedReply();
        // appDirs takes no arguments, so null is passed, and the reply is captured synchronously.
        activity.flutterEngine.invokeNative("teldetro/native", "appDirs", null, dirs);
        assertEquals(activity.getFilesDir().getAbsolutePath(), ((Map) dirs.result).get("docs"));
        assertEquals(activity.getCacheDir().getAbsolutePath(), ((Map) dirs.result).get("cache"));

        FlutterEngine.CapturedReply unknown = new FlutterEngine.CapturedReply();
        activity.flutterEngine.invokeNative("teldetro/native", "noSuchMethod", null, unknown);
        assertTrue(unknown.notImplemented);
    }
}
