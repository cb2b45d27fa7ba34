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
        if (0 == position){

        } else {
            if (!(LaunchApplication.getLicense().isFullVersion() || LaunchApplication.getLicense().isUnlocked())) {
                Dialog textDialog = new AppUtils.DemoDialog(activity);
                textDialog.setCancelable(true);
                textDialog.show();
                return;
            }
        }

        if (SettingsGamesActivity.isLanguageSelected(activity)){
            return;
        }

        SettingsGamesActivity.setLanguageSelected(activity, true);

        final Pair<JSONArray, JSONArray> data = AppUtils.syncAndLoadFiles(SettingsGamesActivity.getSelectionPrefKey(activity),
                SettingsGamesActivity.getFirstLanguage(activity), SettingsGamesActivity.getSecondLanguage(activity));

        final List<WordEntry> items = AppUtils.buildWordTree(
                data.first,
                data.second, SettingsGamesActivity.getFirstLanguage(activity), SettingsGamesActivity.getSecondLanguage(activity));


        final int minNumberInProduct = AppUtils.twelveWordsMode? 12 : 6;
        boolean numberOfSet = !((position == 0 || position == 1) && (items.size() < minNumberInProduct));
        if (position > 1 && items.size() == 0){
            numberOfSet = false;
        }

        if (numberOfSet) {
            final Intent intent = new Intent(activity, GameActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("gameClass", SettingsGamesActivity.getGameClasses(activity)[position].getCanonicalName());
            bundle.putString("changedLangTo", SettingsGamesActivity.getFirstLanguage(activity));
            bundle.putString("changedLangFrom", SettingsGamesActivity.getSecondLanguage(activity));
            bundle.putBoolean("stateproduct", SettingsGamesActivity.gamesUnlocked);
            bundle.putInt("typeofsample", SettingsGamesActivity.getPendingIndex(activity));
            intent.putExtras(bundle);
            intent.putExtra("curgamenum", position);
            activity.startActivity(intent);

        } else {
            final Dialog textDialog = new AppUtils.EmptySetDialog(activity,
                    SettingsGamesActivity.getFirstLanguage(activity), SettingsGamesActivity.getSecondLanguage(activity),
                    !SettingsGamesActivity.gamesUnlocked, position, SettingsGamesActivity.getPendingIndex(activity));
            textDialog.setCancelable(true);
            textDialog.show();
        }

        new Handler().postDelayed(new ClearBusyRunnable(this), 1000);
    }

}
