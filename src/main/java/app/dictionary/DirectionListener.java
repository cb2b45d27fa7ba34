/*
 * Pairs two controllers as a SoundClient.SoundTarget; the shown code only stores them.
 */
package app.dictionary;

import app.lookup.sound.SoundClient;

public class DirectionListener implements SoundClient.SoundTarget {
    public final DictionaryController first;
    public final DictionaryController second;

    public DirectionListener(DictionaryController first, DictionaryController second) {
        this.first = first;
        this.second = second;
    }
}
