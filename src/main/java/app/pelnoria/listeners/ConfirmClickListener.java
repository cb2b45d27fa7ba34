/*
 * Confirms the start screen's choice: when a language is selected it first refreshes the
 * selection, then completes the choice with true.
 */
package app.pelnoria.listeners;

import android.view.View;

import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;

public class ConfirmClickListener implements View.OnClickListener {

    public final PelnoRiaStartActivityCat activity;

    public ConfirmClickListener(PelnoRiaStartActivityCat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (PelnoRiaStartActivityCat.getSelectedLanguage(activity) != null) {
            PelnoRiaStartActivityCat.refreshSelection(activity);
        }

        // Reached even when nothing is selected, so confirming completes the choice whether or not
        // a language was picked.
        PelnoRiaStartActivityCat.completeChoice(activity, true);
    }
}
