/*
 * Mirrors typing in the word quiz input onto the letter cells. A longer text adds the last typed
 * character to the first empty cell; anything else clears the last filled cell. Each change is
 * reported to the activity through onLetterAdded or onLetterRemoved, and a revealed first letter
 * is then restored in cell 0.
 */
package app.game.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.WordQuizActivity;

public class WordQuizTextWatcher implements TextWatcher {
    public final WordQuizActivity activity;

    public WordQuizTextWatcher(WordQuizActivity activity) {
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
    public void afterTextChanged(Editable edit) {
        // Growth is judged against the activity's stored length, and equal length takes the
        // removal branch. Example: with a stored value of 5, length 6 adds a letter while length 5
        // or 4 clears one.
        if (edit.length() > WordQuizActivity.getAnswerLength(activity)) {
            WordQuizActivity.onLetterAdded(activity);
            // put the typed letter into the first empty cell
            for (int i = 0; i < WordQuizActivity.getCellViews(activity).size(); i++) {
                View target = WordQuizActivity.getCellViews(activity).get(i);
                TextView textView = target.findViewById(R.id.cell_text_view);
                if (textView.getText().equals("")) {
                    // When all cells are filled, no empty cell is found and the letter is dropped,
                    // though onLetterAdded has already run.
                    textView.setText(String.valueOf(edit.charAt(edit.toString().length() - 1)).toUpperCase());
                    break;
                }
            }
        } else {
            WordQuizActivity.onLetterRemoved(activity);
            // clear the last filled cell
            for (int i = WordQuizActivity.getCellViews(activity).size() - 1; i > -1; i--) {
                View target = WordQuizActivity.getCellViews(activity).get(i);

                TextView textView = target.findViewById(R.id.cell_text_view);
                if (!textView.getText().equals("")) {
                    textView.setText("");
                    break;
                }
            }
        }
        // This runs after both branches, so if a removal clears cell 0 while it holds the revealed
        // letter, this writes the letter back.
        if (WordQuizActivity.isFirstLetterRevealed(activity)) {
            TextView textView2 = WordQuizActivity.getCellViews(activity).get(0).findViewById(R.id.cell_text_view);
            textView2.setText(String.valueOf(WordQuizActivity.getAnswerWord(activity).charAt(0)).toUpperCase());
        }
    }
}
