/*
 * Scores one hangman guess each time the input text changes. The last typed character is matched
 * against every letter of the hidden word, ignoring case and accents, and matching cells are
 * revealed. A miss is added to the activity's guessed-letter set and appended to the on-screen
 * list. All game state (hidden word, cells, attempts, drawing frames) is read through
 * HangManActivity's static accessors. A full board opens the win dialog over a blurred screenshot;
 * a miss advances the drawing and, on its last frame, schedules the lose dialog.
 */
package app.game.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.HangManActivity;

public class HangManTextWatcher implements TextWatcher {
    public final HangManActivity activity;
    public final TextView guessedLettersView;
    /**
     * This refers to the same view as guessedLettersView, so appending to its text extends the
     * list of missed letters.
     */
    public final TextView guessedView;
    public final TextView hangView;

    public HangManTextWatcher(HangManActivity activity, TextView guessedLettersView) {
        this.activity = activity;
        this.guessedLettersView = guessedLettersView;
        this.guessedView = guessedLettersView;
        // The background of this view shows the current frame of the drawing.
        hangView = activity.findViewById(R.id.hangview);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // the drawing is already complete, the game is over
        if (HangManActivity.getAttempts(activity) == HangManActivity.getFrameResIds(activity).size())
            return;
        // An empty field, for example after clearing, leaves the game unchanged.
        if (s.toString().length() != 0) {
            // Only the last character is scored, uppercased so it matches how missed letters are
            // stored in the set.
            char c = s.toString().toUpperCase().charAt(s.length() - 1);
            // The set only receives missed letters, so repeating a miss costs nothing, while
            // repeating a correct letter re-reveals the same cells without penalty.
            if (HangManActivity.getGuessedLetters(activity).contains(c))
                return;
            final String letter = String.valueOf(c);
            char[] chars = HangManActivity.getHiddenLetters(activity).toString().toCharArray();
            String ch = "";
            boolean letterFound = false;
            // Each hidden character is lowercased and accent-stripped before a case-insensitive
            // compare. For the hidden word "Café", typing E matches index 3, and that cell shows
            // the original character uppercased, "É". Letter cells are indexed in step with the
            // hidden letters.
            for (int i = 0; i < chars.length; i++) {
                ch += chars[i];
                ch = ch.toLowerCase();
                String ch1 = AppUtils.stripAccents(ch);
                if (letter.toUpperCase().equals(ch1.toUpperCase())) {
                    TextView textView = HangManActivity.getLetterCells(activity).get(i).findViewById(R.id.cell_text_view);
                    textView.setText(String.valueOf(HangManActivity.getHiddenLetters(activity).charAt(i)).toUpperCase());
                    letterFound = true;
                }
                ch = "";
            }
            if (!letterFound && !HangManActivity.getGuessedLetters(activity).contains(c)) {
                HangManActivity.getGuessedLetters(activity).add(c);
                HangManActivity.getGuessedLetters(activity).toString();
                guessedLettersView.setText(guessedView.getText()+ " " + letter);
            }
            // This check runs after every scored letter, whether or not it was found.
            if (HangManActivity.allCellsFilled(activity)) {
                AnswerDialog dlg = new AnswerDialog(activity, HangManActivity.getAnswerWord(activity), true, 2, HangManActivity.getQuestionNumber(activity), HangManActivity.getAnswers(activity), HangManActivity.getCorrectFlags(activity), null);
                // blurred screenshot of the game as the background behind the dialog
                Bitmap src = AppUtils.captureScreen(activity);
                // Halving both sides, for example 1080x1920 to 540x960, shrinks the bitmap before
                // it is blurred.
                Bitmap scaled = Bitmap.createScaledBitmap(src, src.getWidth() / 2, src.getHeight() / 2, false);
                Bitmap blurred = AppUtils.blurBitmap(scaled, 20);
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurred);
                ((RelativeLayout) activity.findViewById(R.id.total)).removeAllViews();
                activity.findViewById(R.id.total).setBackgroundDrawable(drawable);
                dlg.setCancelable(false);
                dlg.show();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the text field's window token once the dialog is
                // up.
                imm.hideSoftInputFromWindow(HangManActivity.getTestEdit(activity).getWindowToken(), 0);
            }
            if (!letterFound) {
                HangManActivity.nextAttempt(activity);
                // The frame index is attempts minus one, so attempts must be at least 1 here; for
                // example, attempts 3 shows the third frame in the list.
                hangView.setBackgroundResource(HangManActivity.getFrameResIds(activity).get(HangManActivity.getAttempts(activity) - 1));
                // When attempts equal the frame count, the drawing is complete. The lose dialog is
                // posted to run 100 ms later on the current thread's looper, and the same equality
                // makes the check at the top ignore any further input.
                if (HangManActivity.getAttempts(activity) == HangManActivity.getFrameResIds(activity).size())
                    new Handler().postDelayed(new ShowLoseDialogTask(this), 100);
            }
        }
    }
}
