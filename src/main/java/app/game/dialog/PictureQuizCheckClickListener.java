/*
 * On the check tap, hides the keyboard and joins the letters in the picture quiz cells. It
 * compares them with the accent-stripped, uppercased answer, then shows a non-cancelable answer
 * dialog marked correct or incorrect over a blurred screenshot of the game. The two dialogs differ
 * only in that flag; both get the answer word, title, message, result icon and the activity's
 * indexes.
 */
package app.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.PictureQuizActivity;

public class PictureQuizCheckClickListener implements View.OnClickListener {
    public final PictureQuizActivity activity;
    public final TextView            checkView;

    public PictureQuizCheckClickListener(PictureQuizActivity activity, TextView checkView) {
        super();
        this.activity  = activity;
        this.checkView = checkView;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(checkView.getWindowToken(), 0);
        String str = "";
        // Cells are read in order and empty ones add nothing, so a partly filled grid yields a
        // shorter string that cannot match.
        for (int i = 0; i < PictureQuizActivity.getCellViews(activity).size(); i++) {
            View target = PictureQuizActivity.getCellViews(activity).get(i);
            TextView textView = target.findViewById(R.id.cell_text_view);
            str += textView.getText();
        }
        Dialog dlg = null;
        // The answer is accent-stripped and uppercased before comparing; for example, "café"
        // becomes "CAFE" and matches cells holding C, A, F, E.
        if (str.equals(AppUtils.stripAccents(PictureQuizActivity.getAnswerView(activity).toString()).toUpperCase())) {
            dlg = new AnswerDialog(activity, PictureQuizActivity.getAnswerWord(activity), true, 1, PictureQuizActivity.getDialogTitle(activity), PictureQuizActivity.getDialogMessage(activity), PictureQuizActivity.getResultIconRes(activity), activity.indexes);
        } else {
            dlg = new AnswerDialog(activity, PictureQuizActivity.getAnswerWord(activity), false, 1, PictureQuizActivity.getDialogTitle(activity), PictureQuizActivity.getDialogMessage(activity), PictureQuizActivity.getResultIconRes(activity), activity.indexes);
        }
        // blurred screenshot of the game as the background behind the dialog
        Bitmap src = AppUtils.captureScreen(activity);
        // Each side is scaled to a third, for example 1080x1920 to 360x640, before blurring.
        Bitmap scaled = Bitmap.createScaledBitmap(src, src.getWidth() / 3, src.getHeight() / 3, false);
        Bitmap blurred = AppUtils.blurBitmap(scaled, 20);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurred);
        // The action bar is hidden and the container emptied so only the blurred image remains
        // behind the dialog; the screenshot was already captured above, before the views were
        // removed.
        activity.getSupportActionBar().hide();
        ((RelativeLayout) activity.findViewById(R.id.total)).removeAllViews();
        activity.findViewById(R.id.total).setBackgroundDrawable(drawable);
        dlg.setCancelable(false);
        dlg.show();
    }
}
