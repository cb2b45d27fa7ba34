/*
 * Hides the soft keyboard on the word quiz screen when the listened view is clicked.
 */
package app.game.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oup.elt.peu4e.R;
import com.torvibex.container.games.WordQuizActivity;

public class HideKeyboardListener implements View.OnClickListener {
    private final WordQuizActivity activity;

    public HideKeyboardListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // findViewById searches only v and its descendants, so the clicked view must be or contain
        // exit_from_game to supply a window token.
        imm.hideSoftInputFromWindow(v.findViewById(R.id.exit_from_game).getWindowToken(), 0);
    }
}
