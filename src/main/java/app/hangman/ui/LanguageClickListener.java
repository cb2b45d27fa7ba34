/*
 * Click handler for one language option on the hangman start screen; it reports its fixed language
 * string and the clicked view to the start activity's onLanguageSelected.
 */
package app.hangman.ui;

import android.view.View;

import com.torvibex.container.evrivo_games.HangmanStartActivity;

public class LanguageClickListener implements View.OnClickListener {

    public final HangmanStartActivity activity;

    public final String language;

    public LanguageClickListener(HangmanStartActivity hangmanStartActivity, String sLanguage) {
        activity = hangmanStartActivity;
        language = sLanguage;
    }

    @Override
    public void onClick(View view) {
        HangmanStartActivity.onLanguageSelected(activity, view, language);
    }

}
