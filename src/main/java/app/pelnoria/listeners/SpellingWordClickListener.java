/*
 * Selects the clicked word's language on the spelling start screen, then resets every other
 * language view's background to white, leaving the clicked view's background untouched.
 */
package app.pelnoria.listeners;

import android.graphics.Color;
import android.view.View;

import com.torvibex.container.spell_game.SpellingGameStartActivity;

import java.util.List;

public class SpellingWordClickListener implements View.OnClickListener {
    public final SpellingGameStartActivity activity;
    public final String word;

    public SpellingWordClickListener(SpellingGameStartActivity activity, String text) {
        this.activity = activity;
        word = text;
    }

    @Override
    public void onClick(View view) {
        SpellingGameStartActivity.selectLanguage(activity,word,view,true);

        // Compared by reference, so only the exact clicked view instance is skipped.
        for(View w : (List<View>) SpellingGameStartActivity.getLanguageViews(activity)) {
            if (w != view) {
                w.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
