/*
 * Starts playback as soon as the MediaPlayer reports it is prepared; the AudioPlayer argument is
 * not stored.
 */
package app.dictionary;

import android.media.MediaPlayer;

public class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {

    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public StartOnPreparedListener(AudioPlayer player) {
    }
}
