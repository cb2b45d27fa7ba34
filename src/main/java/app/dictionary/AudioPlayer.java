/*
 * Plays audio in two ways: through MediaPlayer for a file descriptor, Uri or path via play(), and
 * through a static-mode AudioTrack for raw 16-bit mono PCM via playOnce and playReplacing. The PCM
 * paths share the playing, track, stopTask and lastHash fields, and each posts a task on the
 * main-looper handler after the computed clip length to clear playing and release the track. One
 * shared instance is created lazily by getInstance with double-checked locking on the volatile
 * instance field. The MediaPlayer listeners release the player on completion or error and then
 * forward to the caller's listener.
 */
package app.dictionary;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class AudioPlayer {
    public final int streamVolume;
    public MediaPlayer player;
    public final AudioManager audioManager;
    public boolean playing;
    public final Handler handler;
    public Runnable stopTask;
    /**
     * Hash of the buffer last started by playReplacing; 0 means none, because playReplacing only
     * skips a repeat when this is non-zero.
     */
    public int lastHash;
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    public static volatile AudioPlayer instance;
    public AudioTrack track;

    /**
     * Treats the buffer as 2 bytes per sample on one channel: 32000 bytes at 16000 Hz gives 32000
     * / 32000 = 1 s, returned as 1000 ms.
     */
    public static long durationMillis(byte[] buffer, int sampleRate) {
        float seconds = (float) buffer.length / (sampleRate * 2f);
        return (long) (seconds * 1000f);
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating a player.
     */
    public static AudioPlayer getInstance(Context context) {
        if (AudioPlayer.instance == null) {
            synchronized (AudioPlayer.class) {
                if (AudioPlayer.instance == null) {
                    instance = new AudioPlayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes the bytes to a temp file in the cache directory and returns the descriptor of a fresh
     * input stream on it, a form play() accepts as source.
     */
    public FileDescriptor writeTempFile(Context context, byte[] buffer) throws IOException {
        File file = File.createTempFile("temp", "mp3", context.getCacheDir());
        file.deleteOnExit();

        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bos.write(buffer);
        bos.close();

        // The input stream is left open because closing it would invalidate the returned
        // descriptor.
        FileInputStream fis = new FileInputStream(file);
        return fis.getFD();
    }

    /**
     * A null source does nothing, and if the current player is still playing the call returns at
     * once, so a new request never interrupts a sound in progress.
     */
    public void play(Context context, Object source, MediaPlayer.OnCompletionListener listener) throws Exception {
        if (source == null) return;
        if (player != null) {
            try {
                if (player.isPlaying()) return;
                player.stop();
                player.release();
            } catch (IllegalStateException e) {
                // A player in the wrong state for stop or release is logged and then replaced
                // anyway.
                e.printStackTrace();
            }
        }

        player = new MediaPlayer();
        if (player == null) return;

        player.setVolume(streamVolume, streamVolume);

        // The data source is chosen by type: a FileDescriptor directly, a Uri resolved through the
        // context, and any other object through its toString as a path or URL.
        if (source instanceof FileDescriptor) {
            player.setDataSource((FileDescriptor) source);
        } else if (source instanceof Uri) {
            player.setDataSource(context, (Uri) source);
        } else {
            player.setDataSource(source.toString());
        }

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new StartOnPreparedListener(this));
        player.setOnCompletionListener(new ChainedCompletionListener(this, listener));
        player.setOnErrorListener(new ChainedErrorListener(this, listener));
        // Prepares synchronously; playback itself starts from StartOnPreparedListener once
        // preparation is reported.
        player.prepare();
    }

    /**
     * Takes the player as a parameter so listeners can release the exact instance that finished,
     * which need not be the one in the player field.
     */
    public final void releasePlayer(MediaPlayer player) {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Any exception from a released or invalid player reads as not playing.
     */
    public boolean isPlaying() {
        boolean state = false;
        try {
            state = player != null && player.isPlaying();
        } catch (Exception ignored) {
        }
        return state;
    }

    /**
     * Only a player that is currently playing is released and cleared; a finished or idle player
     * stays referenced until the next play call replaces it.
     */
    public void stop() {
        if (player == null) return;
        if (player.isPlaying()) {
            // Uses the class lock, the same one getInstance uses.
            synchronized (AudioPlayer.class) {
                releasePlayer(player);
                player = null;
            }
        }
    }

    public void playOnce(byte[] buffer, int sampleRate) {
        synchronized (this) {
            // While an earlier clip is still marked playing, new clips are dropped rather than
            // queued.
            if (buffer == null || playing) return;
            playing = true;
            long dur = durationMillis(buffer, sampleRate);
            // The static buffer is sized to the clip exactly, so the whole clip is written once
            // and then played.
            AudioTrack localTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                                   sampleRate,
                                                   AudioFormat.CHANNEL_OUT_MONO,
                                                   AudioFormat.ENCODING_PCM_16BIT,
                                                   buffer.length,
                                                   AudioTrack.MODE_STATIC);

            localTrack.setStereoVolume(1.0F, 1.0F);
            localTrack.write(buffer, 0, buffer.length);
            localTrack.play();
            track = localTrack;
            // The release task captures this track, so it releases this one even if the track
            // field is later reassigned.
            stopTask = new ReleaseTrackTask(this, localTrack);
            handler.postDelayed(stopTask, dur);
        }
    }

    public void playReplacing(byte[] buffer, int sampleRate) {
        synchronized (this) {
            // Arrays.hashCode gives 0 for null, which is never treated as a repeat since lastHash
            // must be non-zero.
            int hash = Arrays.hashCode(buffer);
            if (buffer != null) {
                // The same buffer requested again while still playing is ignored, so repeated taps
                // do not restart the clip.
                if ((playing) && (lastHash != 0) && (hash == lastHash)) return;
                if (playing) {
                    track.stop();
                    // The pending delayed release is cancelled and run now, so the old track is
                    // released before the field points at a new one; ClearPlaybackTask reads the
                    // track field when it runs, so this must happen before reassignment.
                    handler.removeCallbacks(stopTask);
                    stopTask.run();
                }

                playing = true;
                lastHash = hash;
                long localTimestamp = durationMillis(buffer, sampleRate);
                track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                                       AudioFormat.CHANNEL_OUT_MONO,
                                       AudioFormat.ENCODING_PCM_16BIT, buffer.length,
                                       AudioTrack.MODE_STATIC);

                track.setStereoVolume(1.0F, 1.0F);
                track.write(buffer, 0, buffer.length);
                track.play();
                // Unlike playOnce, this task releases whatever the track field holds when it runs.
                stopTask = new ClearPlaybackTask(this);
                handler.postDelayed(stopTask, localTimestamp);
            }
        }
    }

    public AudioPlayer(Context context) {
        // The handler is bound to the main looper, so the delayed release tasks run on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        // The music stream volume is read once here and reused for every MediaPlayer.
        this.streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
