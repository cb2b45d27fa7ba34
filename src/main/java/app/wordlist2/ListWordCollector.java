/*
 * Appends word items to a caller-supplied list and records whether any has sound.
 */
package app.wordlist2;

import com.evrivo.core.WordItem;

import java.util.LinkedList;

public class ListWordCollector implements WordCollector {

    public boolean hasAudio;
    public final LinkedList<WordItem> items;

    public ListWordCollector(boolean hasAudio, LinkedList<WordItem> items) {
        this.hasAudio = hasAudio;
        this.items = items;
    }

    @Override
    public void add(WordItem item) {
        // OR keeps the flag true once set, including a true constructor value.
        hasAudio |= item.hasSound();
        items.add(item);
    }
}
