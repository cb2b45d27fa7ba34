/*
 * Runs shortly after a translation page starts loading and brings the fragment's menu and tabs in
 * line with the selection state of the word captured at page start.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

public class DelayedFlagUpdate implements Runnable {
    public final TranslationLoadState owner;

    public DelayedFlagUpdate(TranslationLoadState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isActive()) return;
        WordItem word = owner.word;
        // Skipped when the presenter has moved to another word, because the captured word's
        // selection no longer applies; the options menu is invalidated only for a selected word.
        if (word != null && word == owner.fragment.getActivePresenter().currentWord) {
            boolean selected = owner.word.isSelected();
            TranslationFragment.setMenuNeedsRefresh(owner.fragment, selected);
            if (selected) {
                owner.fragment.getHostActivity().invalidateOptionsMenu();
            }
            if (TranslationFragment.getTabsPresenter(owner.fragment) != null) {
                TranslationFragment.getTabsPresenter(owner.fragment).refresh();
            }
        }
    }
}
