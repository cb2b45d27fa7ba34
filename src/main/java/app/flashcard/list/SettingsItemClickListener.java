/*
 * Handles taps on settings rows. It reads the row position from the tapped view's tag, looks up
 * the card group at that position in the fragment's list, and passes it to the fragment's group
 * click listener if one is set.
 */
package app.flashcard.list;

import android.view.View;

import app.trainer.sync.model.CardGroup;

import com.torvibex.container.flashcard.ui.FCSettingsFragment;

public class SettingsItemClickListener implements View.OnClickListener {
    public final CardSettingsAdapter owner;

    public SettingsItemClickListener(CardSettingsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickCallback != null) {
            // Expects the binder to have stored the row position as an Integer tag on the clicked
            // view.
            Integer position = (Integer) view.getTag();
            // Any non-null callback must be an FCSettingsFragment.ItemClickListener, or this cast
            // throws.
            FCSettingsFragment.ItemClickListener clickCallback = (FCSettingsFragment.ItemClickListener) owner.clickCallback;
            if (FCSettingsFragment.getGroupClickListener(clickCallback.fragment) != null) {
                FCSettingsFragment.getGroupClickListener(clickCallback.fragment).onCardGroupSelected(
                        (CardGroup) FCSettingsFragment.getCardGroups(clickCallback.fragment).get(position)
                );
            }
        }
    }
}
