/*
 * Orders card groups by their parent article's headword, reading the settings fragment's sorter
 * afresh on every comparison.
 */
package app.flashcard.ui;

import java.util.Comparator;

import app.trainer.sync.model.CardGroup;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;

public class CardComparator implements Comparator<CardGroup> {
    public final FCSettingsFragment settingsFragment;

    public CardComparator(FCSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public int compare(CardGroup o1, CardGroup o2) {
        return settingsFragment.sorter.compare(o1.parentArticle.headword, o2.parentArticle.headword);
    }
}
