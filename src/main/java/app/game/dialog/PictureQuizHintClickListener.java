/*
 * Reveals the first answer letter as a hint: it writes that letter, uppercased, into the first
 * cell, records on the activity that the hint was used, and disables the hint view so it can be
 * used once.
 */
package app.game.dialog;

import android.view.View;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.PictureQuizActivity;

public class PictureQuizHintClickListener implements View.OnClickListener {
    public final PictureQuizActivity activity;
    public final TextView            hintView;

    public PictureQuizHintClickListener(PictureQuizActivity activity, TextView hintView) {
        super();
        this.activity = activity;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View v) {
        // This needs at least one cell and a non-empty answer word; otherwise the get or charAt
        // call throws.
        TextView textView2 = PictureQuizActivity.getCellViews(activity).get(0).findViewById(R.id.cell_text_view);
        textView2.setText(String.valueOf(PictureQuizActivity.getAnswerWord(activity).charAt(0)).toUpperCase());
        PictureQuizActivity.setHintUsed(activity, true);
        hintView.setEnabled(false);
    }
}
