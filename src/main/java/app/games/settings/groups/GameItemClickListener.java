/*
 * Starts the game picked from the list after checking the license, a busy flag on the activity and
 * how many words the saved selection yields. The selection is loaded and rebuilt into a word tree
 * on each tap. The busy flag stays set for one second, until a ClearBusyRunnable posted to a
 * Handler clears it.
 */
package app.games.settings.groups;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import app.catalog.AppUtils;
import app.dictionary.search.WordEntry;

import com.torvibex.container.pons_games.GameActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.List;

import org.json.JSONArray;

/**
 * Starts the chosen game, or shows a dialog when the game is locked or has too few words
 */
public class GameItemClickListener implements AdapterView.OnItemClickListener{

    public final SettingsGamesActivity activity;

    public GameItemClickListener(SettingsGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is open to everyone; any other position without a full or unlocked license
        // only shows the demo dialog and returns before busy is set.
        if (0 == position){

        } else {
            if (!(LaunchApplication.getLicense().isFullVersion() || LaunchApplication.getLicense().isUnlocked())) {
                Dialog textDialog = new AppUtils.DemoDialog(activity);
                textDialog.setCancelable(true);
                textDialog.show();
                return;
            }
        }

        // Blocks repeated taps while a launch is in progress; OpenGroupsClickListener checks the
        // same flag.
        if (activity.busy){
            return;
        }

        activity.busy = true;

        final Pair<JSONArray, JSONArray> data = AppUtils.syncAndLoadFiles(activity.selectionPrefKey,
                activity.firstLanguage, activity.secondLanguage);

        final List<WordEntry> items = AppUtils.buildWordTree(
                data.first,
                data.second, activity.firstLanguage, activity.secondLanguage);


        // Positions 0 and 1 need at least this many words, 12 in twelveWordsMode and 6 otherwise;
        // later positions only need one. For example, 8 words start game 1 in normal mode but show
        // the empty-set dialog in twelveWordsMode.
        final int minNumberInProduct = AppUtils.twelveWordsMode? 12 : 6;
        boolean numberOfSet = !((position == 0 || position == 1) && (items.size() < minNumberInProduct));
        if (position > 1 && items.size() == 0){
            numberOfSet = false;
        }

        if (numberOfSet) {
            final Intent intent = new Intent(activity, GameActivity.class);
            Bundle bundle = new Bundle();
            // gameClasses must hold a class for each list position.
            bundle.putString("gameClass", activity.gameClasses[position].getCanonicalName());
            bundle.putString("changedLangTo", activity.firstLanguage);
            bundle.putString("changedLangFrom", activity.secondLanguage);
            bundle.putBoolean("stateproduct", SettingsGamesActivity.gamesUnlocked);
            bundle.putInt("typeofsample", activity.pendingIndex);
            intent.putExtras(bundle);
            intent.putExtra("curgamenum", position);
            activity.startActivity(intent);

        } else {
            final Dialog textDialog = new AppUtils.EmptySetDialog(activity,
                    activity.firstLanguage, activity.secondLanguage,
                    !SettingsGamesActivity.gamesUnlocked, position, activity.pendingIndex);
            textDialog.setCancelable(true);
            textDialog.show();
        }

        // Posted on both paths, so busy is cleared one second after either the game starts or the
        // dialog is shown.
        new Handler().postDelayed(new ClearBusyRunnable(this), 1000);
    }

}
