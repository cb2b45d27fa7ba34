/*
 * Opens the group selection screen at the root of the catalog, unless the activity is busy
 * starting a game.
 */
package app.games.settings.groups;

import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivityGroups;

import java.util.ArrayList;

/**
 * Opens the word group selection screen
 */
public class OpenGroupsClickListener implements View.OnClickListener{

    public final SettingsGamesActivity activity;

    public OpenGroupsClickListener(SettingsGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.busy){
            return;
        }

        // An empty index list opens the top level; free access is passed as the negation of
        // gamesUnlocked, which is unboxed here.
        activity.startActivity(SettingsGamesActivityGroups.createIntent(
                activity, new ArrayList<Integer>(),
                activity.firstLanguage, activity.secondLanguage,
                !SettingsGamesActivity.gamesUnlocked.booleanValue(),
                activity.pendingIndex)
        );

        GameCatalogAdapter.selectTransition(SettingsGamesActivity.Transition.SlideLeft);
        // Called right after startActivity so the slide applies to this transition.
        activity.overridePendingTransition(R.anim.settings_slide_left_in, R.anim.settings_slide_left_out);

    }

}
