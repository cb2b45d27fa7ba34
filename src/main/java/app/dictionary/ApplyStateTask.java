/*
 * Runnable that, while holding the dictionary's monitor, optionally loads a Speex buffer into the
 * dictionary and then plays the sound range given by start and length.
 */
package app.dictionary;

import com.evrivo.core.Dictionary;

public class ApplyStateTask implements Runnable {
    public final Dictionary dictionary;
    public final int length;
    public final int start;
    public final byte[] bytes;

    public void run() {
        // Holding the dictionary lock keeps the buffer load and the playback together, so other
        // code synchronized on the same dictionary cannot run between them.
        synchronized (dictionary) {
            if (bytes != null) {
                dictionary.setSpeexBuffer(bytes, bytes.length);
            }
            dictionary.playSoundByIndex(start, length);
        }
    }

    public ApplyStateTask(DictionaryController controller, Dictionary dictionary, byte[] bytes, int start, int length) {
        this.dictionary = dictionary;
        this.bytes = bytes;
        this.start = start;
        this.length = length;
    }
}
