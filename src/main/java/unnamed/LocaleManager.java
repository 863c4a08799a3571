/*
 * Converts between locale strings, Android Configuration locales and the flat string list sent to
 * settings.channel as "setLocale". Construction replaces settings.listener with a LocaleListener
 * bound to this manager.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocaleManager {
    public final Context context;
    public final Settings settings;

    public LocaleManager(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
        settings.listener = new LocaleListener(this, 8);
    }

    /**
     * Reads language, then an optional 4-character script, then an optional 2–3 character region,
     * and ignores any other parts. For example, "zh-Hans-CN" splits into [zh, Hans, CN]: Hans has
     * length 4, so it is the script and i becomes 2, and CN is the region. "en_US" gives language
     * en and region US. Locale.Builder throws IllformedLocaleException on malformed values.
     */
    public static Locale parseLocale(String str) {
        Locale.Builder builder = new Locale.Builder();
        String[] parts = str.split("[_-]");
        builder.setLanguage(parts[0]);
        int i = 1;
        if (parts.length > 1 && parts[1].length() == 4) {
            builder.setScript(parts[1]);
            i = 2;
        }
        if (parts.length > i && parts[i].length() >= 2 && parts[i].length() <= 3) {
            builder.setRegion(parts[i]);
        }
        return builder.build();
    }

    // 将系统 locale 列表通过 setLocale 上报。
    public final void syncLocales(Configuration configuration) {
        List<Locale> list = new ArrayList<>();
        LocaleList locales = configuration.getLocales();
        int size = locales.size();
        for (int i = 0; i < size; i++) {
            list.add(locales.get(i));
        }
        // Four entries are added per locale, in the order language, country, script, variant, with
        // "" for missing parts. For example, [en-US, zh-Hans-CN] becomes
        // ["en","US","","","zh","CN","Hans",""], kept in the system's preference order.
        List<String> localeParts = new ArrayList<>();
        for (Locale locale : list) {
            localeParts.add(locale.getLanguage());
            localeParts.add(locale.getCountry());
            localeParts.add(locale.getScript());
            localeParts.add(locale.getVariant());
        }
        this.settings.channel.invokeMethod("setLocale", localeParts, null);
    }
}
