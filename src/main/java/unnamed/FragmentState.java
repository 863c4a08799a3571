package unnamed;

import java.util.ArrayList;

/**
 * A fragment's transition state: its running transitions; it is complete once the last one ends.
 */
public final class FragmentState {
    public final TransitionCompat transitionCompat;
    public final ArrayList<TransitionInfo> running = new ArrayList<>();
    public boolean complete;

    public FragmentState(TransitionCompat transitionCompat) {
        this.transitionCompat = transitionCompat;
    }

    public void onTransitionEnd(TransitionInfo info) {
        if (running.remove(info) && running.isEmpty()) {
            complete = true;
        }
    }
}
