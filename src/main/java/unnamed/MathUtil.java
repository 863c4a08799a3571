package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class MathUtil {
    // The action that an emoji font provider answers
    public static final String EMOJI_FONT_ACTION = "androidx.content.action.LOAD_EMOJI_FONT";

    private MathUtil() {
    }

    /**
     * The nearest int, halves rounded up; NaN has none.
     */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * The emoji font of the first system app that provides one, or null when no system app does.
     */
    public static FontResult getFontProvider(Context context) {
        List<ResolveInfo> found = context.getPackageManager().queryIntentContentProviders(new Intent(EMOJI_FONT_ACTION), 0);
        for (ResolveInfo info : found) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontResult(new FontHandle(context, provider.authority, "emojicompat-emoji-font"));
            }
        }
        return null;
    }
}
