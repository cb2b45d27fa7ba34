/*
 * Shows the hangman lose screen as a Runnable, reading state through the activity held by the
 * HangManTextWatcher. It builds a losing AnswerDialog in mode 2 from the current answer word,
 * question number, answers and correctness flags. It then replaces the game layout with a blurred
 * screenshot as background, shows the dialog and hides the keyboard.
 */
package app.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.HangManActivity;

public class ShowLoseDialogTask implements Runnable {
    private final HangManTextWatcher holder;

    public ShowLoseDialogTask(HangManTextWatcher holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Null is passed for indexes, so NextQuestionListener forwards null as the indexes extra.
        // Mode 2 makes it always start the next hangman round.
        Dialog dialogToShow = new AnswerDialog(
                holder.activity, HangManActivity.getAnswerWord(holder.activity), false, 2,
                HangManActivity.getQuestionNumber(holder.activity), HangManActivity.getAnswers(holder.activity),
                HangManActivity.getCorrectFlags(holder.activity), null);

        Bitmap screen = AppUtils.captureScreen(holder.activity);
        // The capture is scaled to a third of each side and passed to blurBitmap with 20, as in
        // CheckAnswerListener.
        Bitmap image = AppUtils.blurBitmap(Bitmap.createScaledBitmap(
                screen, screen.getWidth()/3,
                screen.getHeight()/3, false), 20);

        BitmapDrawable dr = new BitmapDrawable(holder.activity.getResources(), image);
        ((RelativeLayout) holder.activity.findViewById(R.id.total)).removeAllViews();
        holder.activity.findViewById(R.id.total).setBackgroundDrawable(dr);
        dialogToShow.setCancelable(false);
        dialogToShow.show();
        InputMethodManager imm = (InputMethodManager) holder.activity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden with the test edit's window token after the dialog is shown.
        imm.hideSoftInputFromWindow(
                HangManActivity.getTestEdit(holder.activity).getWindowToken(), 0);
    }
}
