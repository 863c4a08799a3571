package unnamed;

import android.app.SharedElementCallback;

/**
 * A fragment as its transitions see it.
 */
public interface TransitionCompat {

    SharedElementCallback getEnterTransitionCallback();
}
