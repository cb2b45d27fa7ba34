/*
 * Opens the statistics screen, passing the start screen's selected language under the
 * "changedLang" extra.
 */
package app.pelnoria.listeners;

import android.content.Intent;
import android.view.View;

import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;
import com.torvibex.container.spell_game.StatisticsActivity;

public class StatisticsClickListener implements View.OnClickListener {
    public final PelnoRiaStartActivityCat activity;

    public StatisticsClickListener(PelnoRiaStartActivityCat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The extra is null when no language is selected, since the getter's value is passed
        // through unchanged.
        activity.startActivity((new Intent(activity.getApplication(), StatisticsActivity.class)).putExtra("changedLang", PelnoRiaStartActivityCat.getSelectedLanguage(activity)));
    }
}
