package unnamed;

import android.media.MediaPlayer;

/** Kind 1: a ping's own player, released once it has played. */
public final class TaggedCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;

    public TaggedCompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (kind == 1) {
            player.release();
        }
    }
}
