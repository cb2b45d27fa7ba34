/*
 * On click, hides the word-of-day panel if it is showing and marks the search fragment for a
 * pending refresh. In twelve-words mode it first shows the translation and hides the header inside
 * the swipe fragment's switcher. Otherwise it reveals the word list and hides the panel in the
 * fragment's own layout.
 */
package app.dictionary.ui;

import android.view.View;

import app.catalog.AppUtils;
import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.TranslationSwipeFragment;
import com.torvibex.dictionary.WordsActivity;

/**
 * Hides the word-of-day panel and returns to the search list.
 */
public class WordOfDayToggleListener implements View.OnClickListener {
    public final WordsFragment searchFragment;

    public WordOfDayToggleListener(WordsFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        // A click while the panel is hidden changes nothing, including the refresh flag.
        if (!WordsFragment.isWordOfDayVisible(searchFragment)) {
            return;
        }
        final View dayContainer;
        if (AppUtils.twelveWordsMode) {
            WordsFragment.showTranslation(searchFragment);
            WordsActivity activity = (WordsActivity) searchFragment.getActivity();
            TranslationSwipeFragment fragment = (TranslationSwipeFragment) activity.translationFragment;
            dayContainer = fragment.getSwipeHelper().switcher.findViewById(R.id.header_word_of_day);
        } else {
            searchFragment.rootView.findViewById(R.id.list_of_words).setVisibility(View.VISIBLE);
            dayContainer = searchFragment.rootView.findViewById(R.id.word_day_lay);
        }
        dayContainer.setVisibility(View.GONE);
        WordsFragment.setPendingRefresh(searchFragment, true);
    }
}
