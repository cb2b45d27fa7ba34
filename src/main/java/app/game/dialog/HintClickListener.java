/*
 * Fills the first letter cell of the word quiz with the answer's first letter and uses up the
 * hint.
 */
package app.game.dialog;

import android.view.View;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.WordQuizActivity;

public class HintClickListener implements View.OnClickListener {
    private final WordQuizActivity activity;
    private final TextView hintView;

    public HintClickListener(WordQuizActivity activity, TextView hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    /**
     * Needs a non-empty answer word and at least one letter cell. The letter is upper-cased, so
     * the answer house puts H in cell 0.
     */
    @Override
    public void onClick(View v) {
        ((TextView) WordQuizActivity.getLetterCells(activity).get(0).findViewById(R.id.cell_text_view))
                .setText(("" + WordQuizActivity.getAnswerWord(activity).charAt(0)).toUpperCase());
        WordQuizActivity.setHintUsed(activity, true);
        // Disabling the hint view stops a second hint for the same question.
        hintView.setEnabled(false);
    }
}
