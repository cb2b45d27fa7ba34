/*
 * Completion callback that AudioRecorder.play hands to the player; when playback ends it tells the
 * recorder listener's host, through a HostListener cast, that this record stopped playing, and
 * does nothing without a listener.
 */
package app.dictionary.ui2.record;

import android.media.MediaPlayer;

import app.html.HostListener;

/**
 * Notifies the recorder's listener when playback of a record has finished.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AudioRecorder owner;
    public final String recordId;

    public PlaybackCompletionListener(AudioRecorder audioRecorder, String recordId) {
        this.owner = audioRecorder;
        this.recordId = recordId;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioRecorder.RecordListener l = this.owner.listener;
        if (l != null)
            ((HostListener) l).host.stopPlay(this.recordId);
    }
}
