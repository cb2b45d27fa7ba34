/*
 * Click handler on the spelling-game start screen that opens a cancelable dialog: a demo dialog
 * when there is no lesson and the app runs as a demo, otherwise a missing-sound dialog for the
 * stored language.
 */
package app.pelnoria.listeners;

import android.app.Dialog;
import android.view.View;

import app.catalog.AppUtils;
import app.catalog2.ComponentItem;

import com.torvibex.container.spell_game.SpellingGameStartActivity;
import com.torvibex.dictionary.LaunchApplication;

public class StartDialogClickListener implements View.OnClickListener {

  public final SpellingGameStartActivity activity;
  public final ComponentItem lesson;
  public final String language;

  public StartDialogClickListener(SpellingGameStartActivity activity, ComponentItem lesson, String language) {
    this.activity = activity;
    this.lesson = lesson;
    this.language = language;
  }

  @Override
  public void onClick(View v) {
    Dialog dialog;
    // Both conditions must hold for the demo dialog; a null lesson outside demo mode, or any
    // lesson in demo mode, ends in the missing-sound dialog.
    if (lesson == null && LaunchApplication.isDemo()) {
      dialog = new AppUtils.DemoDialog(activity);
    } else {
      dialog = new AppUtils.MissingSoundDialog(activity, language);
    }
    dialog.setCancelable(true);
    dialog.show();
  }
}
