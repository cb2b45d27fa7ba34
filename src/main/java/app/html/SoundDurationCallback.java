/*
 * Receives sound data from a DictionaryController and reports its length through a caller-supplied
 * array. The TranslationView argument is not kept.
 */
package app.html;

import app.dictionary.AudioPlayer;
import app.dictionary.DictionaryController;
import app.text.StringUtils;

public class SoundDurationCallback implements DictionaryController.ViewTarget {
    /**
     * An out-parameter shared with the caller. Only element 0 is written, so the array must have
     * at least one element.
     */
    public final long[] durations;
    public SoundDurationCallback(final TranslationView ref, final long[] duration) {
        this.durations = duration;
    }
    @Override
    public void buildSound(byte[] data, int freq, int format) {
        // Only format 2 is measured with AudioPlayer.durationMillis from the data and frequency.
        if (2 == format) {
            durations[0] = AudioPlayer.durationMillis(data, freq);
            StringUtils.newBuilder("getSoundDuration(); Callback.buildSound() called with: ")
                    .append("data.length = [").append(data.length).append("], ")
                    .append("freq = [").append(freq).append("], ")
                    .append("format = [").append(format).append("], ")
                    .append("duration = [").append(durations[0]).append("ms]")
                    .toString();
        } else {
            // Any other format reports a duration of zero.
            durations[0] = 0L;
        }
    }
}
