/*
 * Mirrors typing in the picture quiz input onto the letter cells. A longer text adds the last
 * typed character to the first empty cell; anything else clears the last filled cell. Each change
 * is reported to the activity through onLetterAdded or onLetterRemoved, and afterwards a revealed
 * first letter is written back into cell 0.
 */
package app.game.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.PictureQuizActivity;

public class PictureQuizTextWatcher implements TextWatcher {
    public final PictureQuizActivity activity;

    public PictureQuizTextWatcher(PictureQuizActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable  edit) {
        // Growth is judged against the activity's stored length, so equal length, as when one
        // character replaces another, takes the removal branch. Example: with a stored value of 3,
        // length 4 adds and length 3 or 2 removes.
        if (edit.length() > PictureQuizActivity.getAnswerLength(activity)) {
            PictureQuizActivity.onLetterAdded(activity);
            // put the typed letter into the first empty cell
            for (int i = 0; i < PictureQuizActivity.getCellViews(activity).size(); i++) {
                View target = PictureQuizActivity.getCellViews(activity).get(i);
                TextView textView = target.findViewById(R.id.cell_text_view);
                if (textView.getText().equals("")) {
                    // If every cell is already filled, no empty cell is found and the letter is
                    // not shown, even though onLetterAdded has already run.
                    textView.setText(String.valueOf(edit.charAt(edit.toString().length() - 1)).toUpperCase());
                    break;
                }
            }
        } else {
            PictureQuizActivity.onLetterRemoved(activity);
            // clear the last filled cell
            for (int i = PictureQuizActivity.getCellViews(activity).size() - 1; i > -1; i--) {
                View target = PictureQuizActivity.getCellViews(activity).get(i);

                TextView textView = target.findViewById(R.id.cell_text_view);
                if (!textView.getText().equals("")) {
                    textView.setText("");
                    break;
                }
            }
        }
        // This runs after either branch, so if only cell 0 held the revealed letter, a removal
        // clears it and this puts it straight back.
        if (PictureQuizActivity.isFirstLetterRevealed(activity)) {
            TextView textView2 = PictureQuizActivity.getCellViews(activity).get(0).findViewById(R.id.cell_text_view);
            textView2.setText(String.valueOf(PictureQuizActivity.getAnswerWord(activity).charAt(0)).toUpperCase());
        }
    }

}
