/*
 * Starts a game from the start screen: records whether the changed-words source is checked, counts
 * the selected words for the chosen language and opens GameActivity with language, game type and a
 * question count capped at 10.
 */
package app.pelnoria.listeners;

import android.content.Intent;
import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.container.spell_game.GameActivity;
import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;

public class StartGameClickListener implements View.OnClickListener {
    public final PelnoRiaStartActivityCat activity;

    public StartGameClickListener(PelnoRiaStartActivityCat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // True only when the radio button with id changed_words is the checked one.
        PelnoRiaStartActivityCat.setUseChangedWords(activity,(PelnoRiaStartActivityCat.getWordSourceGroup(activity).getCheckedRadioButtonId() == R.id.changed_words));

        int wordCount = PelnoRiaStartActivityCat.getStatistics(activity).countSelected(PelnoRiaStartActivityCat.getSelectedLanguage(activity));

        activity.startActivity(new Intent(activity.getApplication(), GameActivity.class).
                putExtra("changedLang", PelnoRiaStartActivityCat.getSelectedLanguage(activity)).
                putExtra("game_type", PelnoRiaStartActivityCat.getGameType(activity)).
                putExtra("can_add_favourites", false).
                putExtra("countquestions", wordCount > 10 ? 10 : wordCount));
    }
}
