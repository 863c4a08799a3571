package unnamed;

import android.content.Context;

/**
 * What the emoji font loads from: fontSource is the context whose packages are asked for a font provider.
 */
public final class EmojiConfig {
    public final Context fontSource;

    public EmojiConfig(Context fontSource) {
        this.fontSource = fontSource;
    }
}
