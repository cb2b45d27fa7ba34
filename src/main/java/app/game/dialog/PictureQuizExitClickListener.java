/*
 * When exit is tapped, hides the keyboard and shows a non-cancelable exit dialog for the picture
 * quiz.
 */
package app.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.PictureQuizActivity;

public class PictureQuizExitClickListener implements View.OnClickListener {
    public final PictureQuizActivity activity;

    public PictureQuizExitClickListener(PictureQuizActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from exit_from_game, searched in the clicked view's subtree (which
        // includes the view itself), so this listener expects to be set on that view or one of its
        // parents.
        imm.hideSoftInputFromWindow(v.findViewById(R.id.exit_from_game).getWindowToken(), 0);
        Dialog dlg = new ExitGameDialog(activity);
        dlg.setCancelable(false);
        dlg.show();
    }
}
