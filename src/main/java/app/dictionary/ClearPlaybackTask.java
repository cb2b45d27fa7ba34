/*
 * Delayed task from playReplacing that clears the playing flag and releases the current track.
 */
package app.dictionary;

public class ClearPlaybackTask implements Runnable {
    public final AudioPlayer audio;

    public ClearPlaybackTask(AudioPlayer player) {
        this.audio = player;
    }

    public void run() {
        this.audio.playing = false;
        // Releases whatever track the field holds at run time, not a captured one.
        this.audio.track.release();
    }
}
