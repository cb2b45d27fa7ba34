/*
 * Handles a tap on a word's favourite icon. In demo mode, a word that isFavouriteWord reports true
 * shows the demo dialog instead. Every other case toggles the word's favourite state through
 * ResultDialog.
 */
package app.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.folder.FavoritesStore;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

/**
 * Processes favorite menu clicks.
 */
public class DictionaryItemClickListener implements View.OnClickListener {

  public final Dialogs.ResultDialog dialog;
  public final Activity activity;
  public final FavoritesStore dictionary;
  public final WordItem item;
  public final ImageView icon;
  public final int index;

  public DictionaryItemClickListener(Dialogs.ResultDialog dialog, Activity activity, FavoritesStore dictionary, WordItem item, ImageView icon, int index) {
    this.dialog = dialog;
    this.activity = activity;
    this.dictionary = dictionary;
    this.item = item;
    this.icon = icon;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    // Both conditions must hold to block the toggle; outside demo mode, or for a word
    // isFavouriteWord rejects, the click always toggles.
    if ((LaunchApplication.isDemo() && Dialogs.ResultDialog.isFavouriteWord(dialog, item, index))) {
      // The activity must be an ActionBarActivity here, or the cast throws.
      Dialog demoDialog = new AppUtils.DemoDialog((ActionBarActivity) activity);
      demoDialog.setCancelable(true);
      demoDialog.show();
    } else {
      Dialogs.ResultDialog.toggleFavourite(dialog, activity, dictionary, item, icon);
    }
  }
}
