/*
 * Key listener for the spelling game's answer field that turns Enter into a press of the next
 * button when the answer is non-empty.
 */
package app.pelnoria.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.oup.elt.peu4e.R;

public class SpellingEnterKeyListener implements View.OnKeyListener {

    public final SpellingGameFragment game;

    public SpellingEnterKeyListener(SpellingGameFragment spellingGameFragment) {
        game = spellingGameFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Other keys return false so the field still handles them normally.
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (SpellingGameFragment.getAnswerField(game).getText().length() != 0) {
            SpellingGameFragment.findViewOf(game, R.id.spelling_game_next_button).performClick();
        }
        // Enter is consumed even with an empty answer, so it then does nothing.
        return true;
    }

}
