/*
 * Click listener for the search-method control: it hides the keyboard, then either starts voice
 * search directly or opens a chooser of the available methods.
 */
package app.dictionary.ui;

import android.view.View;

import app.dictionary.common.util.KeyboardUtils;
import app.dictionary.search.SearchType;

import java.util.Collection;
import java.util.LinkedList;

public class VoiceActionClickListener implements View.OnClickListener {
    public final WordsFragment reader;
    public final boolean voice;
    public final Collection items;

    public VoiceActionClickListener(WordsFragment reader, boolean voice, Collection items) {
        this.reader = reader;
        this.voice = voice;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(reader.searchInput);
        // voice is fixed at construction, so one listener always takes the same branch.
        if (voice) {
            WordsFragment.selectItem(reader, SearchType.VOICE, null, items);
        } else {
            // The chooser gets a fresh LinkedList copy of availableMethods, and the chooser
            // returned is stored as the active one.
            WordsFragment.setActiveChooser(reader, WordsFragment.openChooser(reader, v, new LinkedList(reader.availableMethods), null, items));
        }
    }
}
