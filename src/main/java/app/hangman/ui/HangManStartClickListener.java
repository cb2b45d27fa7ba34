/*
 * Click handler on the hangman start screen that opens HangManActivity, putting the start
 * activity's language under the LANGUAGE_KEY extra.
 */
package app.hangman.ui;

import android.content.Intent;
import android.view.View;

import com.torvibex.container.evrivo_games.HangManActivity;
import com.torvibex.container.evrivo_games.HangmanStartActivity;

public class HangManStartClickListener implements View.OnClickListener {

    public final HangmanStartActivity activity;

    public HangManStartClickListener(HangmanStartActivity hangmanStartActivity) {
        activity = hangmanStartActivity;
    }

    @Override
    public void onClick(View view) {
        // The language is read at click time, so the latest selection is the one sent.
        activity.startActivity(new Intent(activity, HangManActivity.class).putExtra("LANGUAGE_KEY", HangmanStartActivity.getLanguage(activity)));
    }

}
