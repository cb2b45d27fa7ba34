/*
 * Completion listener that releases the finished MediaPlayer and then passes the event on to an
 * optional caller listener.
 */
package app.dictionary;

import android.media.MediaPlayer;

public class ChainedCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer.OnCompletionListener listener;
    public final AudioPlayer audio;

    public void onCompletion(MediaPlayer mp) {
        // Releasing before forwarding means the caller's listener receives a player that is
        // already released.
        audio.releasePlayer(mp);
        if (listener != null) listener.onCompletion(mp);
    }

    public ChainedCompletionListener(AudioPlayer player, MediaPlayer.OnCompletionListener listener) {
        this.audio = player;
        this.listener = listener;
    }
}
