/*
 * Delayed task from playOnce that clears the playing flag and releases the one track it captured.
 */
package app.dictionary;

import android.media.AudioTrack;

public class ReleaseTrackTask implements Runnable {
    public final AudioTrack track;
    public final AudioPlayer audio;

    public void run() {
        audio.playing = false;
        track.release();
    }

    public ReleaseTrackTask(AudioPlayer audio, AudioTrack track) {
        this.audio = audio;
        this.track = track;
    }
}
