package unnamed;

import android.view.View;

/**
 * One running transition of a fragment's view.
 */
public final class TransitionInfo {
    public final FragmentRecord owner;
    public final View view;

    public TransitionInfo(FragmentRecord owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
