/*
 * Drives the activity's Flutter engine under Robolectric to check locale handling on the
 * flutter/localization channel. It covers locales pushed to Dart at startup and after a
 * configuration change, string lookups asked from the Dart side, and locale-string parsing.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.os.LocaleList;
import com.teldetro.teldetro.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    public void syncsLocalesAtStartAndOnChange() {
        // setup runs the whole lifecycle, so the startup locale message is already recorded before
        // the change below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Configuration cfg = new Configuration(c.get().getResources().getConfiguration());
        cfg.setLocales(new LocaleList(Locale.forLanguageTag("zh-Hant-TW"), Locale.FRANCE));
        c.configurationChange(cfg);
        // Each locale is flattened to four strings (language, country, script, variant), so en-US
        // gives en, US, '', '' and zh-Hant-TW gives zh, TW, Hant, ''. Both new locales travel in
        // one message.
        assertEquals("[flutter/localization setLocale [en, US, , ], "
                + "flutter/localization setLocale [zh, TW, Hant, , fr, FR, , ]]",
                c.get().flutterEngine.sentToDart.toString());
    }

    Object ask(String method, String key) {
        FlutterEngine.CapturedReply r = new FlutterEngine.CapturedReply();
        Robolectric.buildActivity(MainActivity.class).setup().get().flutterEngine.invokeNative("flutter/localization",
                method, MapUtil.mapOfPairs(new KeyValuePair("key", key), new KeyValuePair("locale", "zh_Hans_CN")), r);
        // Folds the three outcomes into one comparable value: no reply, a not-implemented reply,
        // or the result. Each call builds a fresh activity.
        return !r.answered ? "unanswered" : r.notImplemented ? "notImplemented" : r.result;
    }

    @Test
    public void answersStringResource() {
        assertEquals("泰德卓", ask("Localization.getStringResource", "app_name"));
        assertNull(ask("Localization.getStringResource", "no_such"));
        assertEquals("notImplemented", ask("Localization.other", "app_name"));
    }

    @Test
    public void parsesScriptAndDropsLongRegion() {
        // An underscore separator is accepted like a hyphen, and the six-letter region in
        // en-United is dropped rather than rejected.
        assertEquals("zh-Hant-TW", LocaleManager.parseLocale("zh_Hant_TW").toLanguageTag());
        assertEquals("en", LocaleManager.parseLocale("en-United").toLanguageTag());
    }
}
