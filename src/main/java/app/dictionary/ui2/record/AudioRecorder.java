/*
 * Records microphone audio into per-id .m4a files under a record_cache directory in the app cache
 * and plays them back through the shared AudioPlayer. startRecording tries AAC settings first and,
 * if that throws, cleans up and retries with the recorder defaults; each successful start
 * schedules a RecordTimeout that stops the recording after 30 seconds and tells the listener's
 * host. The recorder and pendingStop fields are shared by beginRecording, stopRecording and
 * cancelTimeout, and only one recording runs at a time because beginRecording refuses while a
 * recorder exists.
 */
package app.dictionary.ui2.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.text.StringUtils;
import app.dictionary.AudioPlayer;
import app.html.HostListener;

import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioRecorder {

    /**
     * Non-null only while a recording is set up; beginRecording creates it and stopRecording
     * releases it and sets it back to null.
     */
    public MediaRecorder recorder;

    public final RecordListener listener;

    public final File cacheDir;

    /**
     * Recorder parameters; null values keep the recorder's defaults.
     */
    static class RecordSettings {
        public final Integer sampleRate;
        public final Integer bitRate;
        public final Integer channels;
        public final int outputFormat;
        public final int audioEncoder;

        public RecordSettings(Integer sampleRate, Integer bitRate, Integer channels, int outputFormat, int audioEncoder) {
            this.sampleRate = sampleRate;
            this.bitRate = bitRate;
            this.channels = channels;
            this.outputFormat = outputFormat;
            this.audioEncoder = audioEncoder;
        }

        public RecordSettings(int outputFormat, int audioEncoder) {
            this.sampleRate = null;
            this.bitRate = null;
            this.channels = null;
            this.outputFormat = outputFormat;
            this.audioEncoder = audioEncoder;
        }
    }

    /**
     * Stops a recording that has run too long and notifies the listener.
     */
    private class RecordTimeout implements Runnable {

        public final String recordId;

        public RecordTimeout(String recordId) {
            this.recordId = recordId;
        }

        @Override
        public void run() {
            // Copies the listener into a local, then stops the recording whether or not a listener
            // is present.
            RecordListener l = listener;
            if (l != null)
                ((HostListener) l).host.stopRecord(recordId);
            stopRecording();
        }
    }

    public AudioPlayer player = null;

    /**
     * Created on the constructing thread, so timeouts run on that thread's looper.
     */
    public final Handler handler = new Handler();
    public RecordTimeout pendingStop;

    public final RecordSettings defaultSettings = new RecordSettings(MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.DEFAULT);

    public AudioRecorder(RecordListener listener) {
        this.listener = listener;

        // set cache dir
        String path = LaunchApplication.instance.getCacheDir().getAbsolutePath() + "/record_cache";
        // Created once per instance; mkdirs does nothing when the directory already exists.
        cacheDir = new File(path);
        cacheDir.mkdirs();

        player = AudioPlayer.getInstance(LaunchApplication.instance);
    }

    public boolean play(String recordId) {
        try {
            // Returns false without interrupting audio that is already playing.
            if (player.isPlaying()) return false;

            AudioPlayer player = this.player;
            LaunchApplication application = LaunchApplication.instance;

            FileDescriptor pfd = null;
            try {
                // If the file is missing the error is only printed and play is called with a null
                // descriptor; any exception it throws then makes this method return false.
                ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(getRecordFile(recordId), ParcelFileDescriptor.MODE_READ_ONLY);
                pfd = parcelFileDescriptor.getFileDescriptor();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            player.play(application, pfd, new PlaybackCompletionListener(this, recordId));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean startRecording(String recordId) {

        try {
            // First attempt: 44.1 kHz, 96 kbit/s, mono AAC in an MPEG-4 container.
            RecordSettings rs = new RecordSettings(44100, 96000, 1,
                    MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC);
            return beginRecording(recordId, rs);
        } catch (Exception e) {
            Log.e("shdd", hashCode() + "| startRecordMedia() catch section [1]id = [" + recordId + "]");
            e.printStackTrace();
        }

        // Retry with the recorder's default settings after a clean-up
        try {
            // Stopping first releases a recorder left by the failed attempt, which beginRecording
            // would otherwise refuse; clearing the cache deletes every stored record.
            stopRecording();
            cancelTimeout();
            clearCache();
            return beginRecording(recordId, defaultSettings);
        } catch (Exception e) {
            Log.e("shdd", hashCode() + "| startRecordMedia() catch section [2]id = [" + recordId + "]");
            e.printStackTrace();
        }

        return false;
    }

    public void stopRecording() {
        synchronized (this) {
            if (recorder == null) return;
            try {
                try {
                    // stop throws a RuntimeException when nothing was captured; it is ignored so
                    // the recorder is still released.
                    recorder.stop();
                } catch (RuntimeException ignore) {

                }
                recorder.release();
                recorder = null;
                cancelTimeout();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recorder = null;
            }
        }
    }

    public final File getRecordFile(String recordId) {
        // For example, id "abc" maps to record_cache/abc.m4a; play and beginRecording both use
        // this name.
        return new File(cacheDir, StringUtils.concat(recordId, ".m4a"));
    }

    public final void clearCache() {
        File[] content = cacheDir.listFiles();
        if (content != null)
            for (File file : content) {
                file.delete();
            }
    }

    public final boolean beginRecording(String recordId, RecordSettings rs) throws IOException {
        // A second recording while one is active returns false rather than throwing.
        if (recorder != null) return false;

        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then output format, then encoder set before prepare and
        // start, so this order must be kept.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        if (rs.sampleRate != null)
            recorder.setAudioSamplingRate(rs.sampleRate);
        if (rs.bitRate != null)
            recorder.setAudioEncodingBitRate(rs.bitRate);
        if (rs.channels != null)
            recorder.setAudioChannels(rs.channels);
        recorder.setOutputFormat(rs.outputFormat);
        recorder.setAudioEncoder(rs.audioEncoder);
        recorder.setOutputFile(getRecordFile(recordId).getAbsolutePath());
        recorder.setOnErrorListener(new RecorderErrorListener(this));
        recorder.prepare();
        recorder.start();   // Recording is now started
        cancelTimeout();
        // Any earlier timeout is cancelled before the new 30 000 ms one is posted, so only the
        // latest recording can be auto-stopped.
        handler.postDelayed(pendingStop = new RecordTimeout(recordId), 30 * 1000);
        return true;
    }

    public final void cancelTimeout() {
        // pendingStop is not cleared, so repeated calls just remove the same callback again.
        if (pendingStop != null) {
            handler.removeCallbacks(pendingStop);
        }
    }

    /**
     * Stop currently playing audio
     */
    public void stopPlayback() {
        try {
            // Player stop errors are logged as warnings instead of being thrown to the caller.
            player.stop();
        } catch (IllegalStateException e) {
            Log.w("shdd", "MediaPlayer IllegalStateException: " + e);
        }
    }

    /**
     * Both notification points cast this to HostListener, so a listener of any other class makes
     * them throw ClassCastException.
     */
    public interface RecordListener {

    }
}
