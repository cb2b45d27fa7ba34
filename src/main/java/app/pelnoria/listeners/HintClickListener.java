/*
 * Opens the game activity's hints with a count taken from the spelling statistics: the number of
 * selected words in the current language, capped at 10.
 */
package app.pelnoria.listeners;

import android.view.View;

import app.folder.SpellStatisticsStore;

import com.torvibex.container.spell_game.GameActivity;

public class HintClickListener implements View.OnClickListener{

    public final SpellingResultsFragment fragment;

    public HintClickListener(SpellingResultsFragment spellingResultsFragment) {
        this.fragment = spellingResultsFragment;
    }

    @Override
    public void onClick(View v) {
        final SpellStatisticsStore spellStatisticsStore =
                SpellingResultsFragment.getGameActivity(fragment).statistics;

        final String language = GameActivity.language;
        int selected = spellStatisticsStore.countSelected(language);
        // Caps the count at 10, e.g. 14 selected gives 10, 3 gives 3 and 0 gives 0.
        int hintsRemaining = selected > 9 ? 10 : selected;
        SpellingResultsFragment.getGameActivity(fragment).showHints(hintsRemaining);
    }
}
