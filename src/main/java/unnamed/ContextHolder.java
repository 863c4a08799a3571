package unnamed;

import android.content.Context;

/** Holds the context a component works in. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
