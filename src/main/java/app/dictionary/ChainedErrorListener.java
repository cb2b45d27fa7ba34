/*
 * Error listener that releases the failed MediaPlayer and reports the end to the caller's
 * completion listener, so callers see errors and normal ends the same way.
 */
package app.dictionary;

import android.media.MediaPlayer;

public class ChainedErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaPlayer.OnCompletionListener listener;
    public final AudioPlayer audio;

    public boolean onError(MediaPlayer mp, int what, int extra) {
        audio.releasePlayer(mp);
        if (listener != null) listener.onCompletion(mp);
        // Returning true marks the error as handled, so MediaPlayer does not also call its own
        // completion listener.
        return true;
    }

    public ChainedErrorListener(AudioPlayer player, MediaPlayer.OnCompletionListener listener) {
        this.audio = player;
        this.listener = listener;
    }
}
