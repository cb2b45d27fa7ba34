/*
 * Leaves spelling mode on the start screen, first enabling start when a language is selected and
 * at least one language is available.
 */
package app.pelnoria.listeners;

import android.view.View;

import com.torvibex.container.spell_game.SpellingGameStartActivity;

public class SelectAllClickListener implements View.OnClickListener {
    public final SpellingGameStartActivity activity;

    public SelectAllClickListener(SpellingGameStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        // Start is only ever set to true here; when no entry qualifies, the start control keeps
        // its previous state.
        while (i < SpellingGameStartActivity.getLanguages(activity).size()) {
            if ((Boolean) SpellingGameStartActivity.getAvailability(activity).get(i) &&
                    SpellingGameStartActivity.getSelectedLanguage(activity) != null) {
                SpellingGameStartActivity.setStartEnabled(activity,true);
            }
            i++;
        }
        SpellingGameStartActivity.setSpellingMode(activity,false);
    }
}
