/*
 * Answers only the Localization.getStringResource call with the named string's text, or null when
 * no string resource has that name; any other method gets notImplemented.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/** Answers the Dart side's calls on the localization channel. */
public final class LocaleListener implements ChannelCallHandler {
    public final LocaleManager manager;
    public final int kind;

    public LocaleListener(LocaleManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void onMethodCall(ChannelMethodCall call, ChannelResult result) {
        if (!"Localization.getStringResource".equals(call.method)) {
            result.notImplemented();
            return;
        }
        // The string resource named "key", read in the asked locale when one is given
        String key = (String) call.argument("key");
        String locale = (String) call.argument("locale");
        Context ctx = manager.context;
        // A copy of the current configuration with just the locale changed gives a separate
        // context whose resources resolve in that locale.
        if (locale != null) {
            Configuration config = new Configuration(ctx.getResources().getConfiguration());
            config.setLocale(LocaleManager.parseLocale(locale));
            ctx = ctx.createConfigurationContext(config);
        }
        // getIdentifier returns 0 when no string has that name, which becomes a null reply.
        int id = ctx.getResources().getIdentifier(key, "string", manager.context.getPackageName());
        result.success(id != 0 ? ctx.getResources().getString(id) : null);
    }
}
