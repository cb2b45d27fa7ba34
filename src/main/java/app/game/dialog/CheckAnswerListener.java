/*
 * Checks the word built from the word quiz letter cells when the player submits it. A match
 * against the answer word shows a winning AnswerDialog. A miss first removes the question's entry
 * from the saved word data and then shows a losing one. Before either dialog appears, the screen
 * is captured, shrunk and blurred, then set as the background of the emptied root layout, so the
 * dialog sits over a still image of the game.
 */
package app.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.WordQuizActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckAnswerListener implements View.OnClickListener {
    private final WordQuizActivity activity;
    private final TextView answerView;

    public CheckAnswerListener(WordQuizActivity activity, TextView answerView) {
        this.activity = activity;
        this.answerView = answerView;
    }

    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the result dialog replaces the game view.
        imm.hideSoftInputFromWindow(answerView.getWindowToken(), 0);

        Dialog dialogToShow;
        String newAnswer = "";
        // Concatenates the cell texts in order, so cells C, A, F, E give CAFE, and no cells give
        // an empty string.
        for (int i = 0; i < WordQuizActivity.getLetterCells(activity).size(); i++) {
            newAnswer = StringUtils.newBuilder(newAnswer)
                    .append(((TextView) (WordQuizActivity.getLetterCells(activity).get(i)
                            .findViewById(R.id.cell_text_view))).getText())
                    .toString();
        }

        // The answer word goes through AppUtils.stripAccents and is upper-cased before the
        // comparison, so the cell text must be in upper case to match.
        if (newAnswer.equals(AppUtils.stripAccents(WordQuizActivity.getAnswerWord(activity)).toUpperCase())) {
            dialogToShow = new AnswerDialog(
                    activity, WordQuizActivity.getAnswerWord(activity), true, 0,
                    WordQuizActivity.getQuestionNumber(activity), WordQuizActivity.getAnswers(activity),
                    WordQuizActivity.getCorrectness(activity),
                    WordQuizActivity.getIndexes(activity));
        } else {
            Pair<JSONArray, JSONArray> savedData =
                    AppUtils.loadWordsAndTopics(WordQuizActivity.getSavedDataPath(activity));
            JSONArray jsonArray = savedData.first;

            // The loop walks backwards so that removing item i does not shift the items still to
            // be checked. Every entry whose index equals the current question's is removed, not
            // only the first. Question numbers start at 1, so question 3 reads indexes[2].
            for (int i = jsonArray.length() - 1; i > -1; i--) {
                try {
                    if (jsonArray.getJSONObject(i).getInt("index") ==
                            WordQuizActivity.getIndexes(activity).get(WordQuizActivity.getQuestionNumber(activity) - 1)) {
                        jsonArray = AppUtils.removeJsonItem(jsonArray, i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The filtered list is written to the saved-file path, which is obtained separately
            // from the saved-data path it was read from.
            AppUtils.writeTextFile(jsonArray.toString(), WordQuizActivity.getSavedFilePath(activity));
            dialogToShow = new AnswerDialog(
                    activity, WordQuizActivity.getAnswerWord(activity), false, 0,
                    WordQuizActivity.getQuestionNumber(activity), WordQuizActivity.getAnswers(activity),
                    WordQuizActivity.getCorrectness(activity),
                    WordQuizActivity.getIndexes(activity));
        }

        Bitmap screen = AppUtils.captureScreen(activity);
        // The capture is scaled to a third of each side before blurring, so 1080 by 1920 becomes
        // 360 by 640.
        Bitmap image = AppUtils.blurBitmap(Bitmap.createScaledBitmap(
                screen, screen.getWidth() / 3,
                screen.getHeight() / 3, false), 20);

        BitmapDrawable dr = new BitmapDrawable(activity.getResources(), image);

        // The root layout must be a RelativeLayout. All its children are removed before the
        // blurred image becomes its background.
        activity.getSupportActionBar().hide();
        ((RelativeLayout) activity.findViewById(R.id.total)).removeAllViews();
        activity.findViewById(R.id.total).setBackgroundDrawable(dr);

        dialogToShow.setCancelable(false);
        dialogToShow.show();
    }
}
