/*
 * Switches the start screen into spelling mode, first setting start according to whether the
 * selected, available language has at least one selected word.
 */
package app.pelnoria.listeners;

import android.view.View;

import com.torvibex.container.spell_game.SpellingGameStartActivity;

public class StartSpellingClickListener implements View.OnClickListener {
    public final SpellingGameStartActivity activity;

    public StartSpellingClickListener(SpellingGameStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < SpellingGameStartActivity.getLanguages(activity).size(); ++i) {
            // Only the entry equal to the selected language can change the start state; with no
            // selection, or an unavailable one, the start state is left as it was.
            if ((Boolean)SpellingGameStartActivity.getAvailability(activity).get(i) &&
                    (SpellingGameStartActivity.getSelectedLanguage(activity) != null) &&
                        SpellingGameStartActivity.getSelectedLanguage(activity).equals(SpellingGameStartActivity.getLanguages(activity).get(i))) {
                // Example: two selected words enable start, none disables it.
                SpellingGameStartActivity.setStartEnabled(activity, SpellingGameStartActivity.getStatistics(activity).countSelected((String) SpellingGameStartActivity.getLanguages(activity).get(i)) >= 1);
            }
        }

        SpellingGameStartActivity.setSpellingMode(activity, true);
    }
}
