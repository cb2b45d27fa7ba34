/*
 * Runnable that deletes the checked cards, closes the action mode and then updates the select-all
 * menu item. The selection check runs after the removal, against the cards held by the list view's
 * settings adapter, so the item reflects only the remaining cards. The negated result is passed to
 * updateSelectAllItem.
 */
package app.flashcard.ui;

import android.view.ActionMode;
import android.view.MenuItem;

import app.flashcard.list.CardSettingsAdapter;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;

public class ToggleMenuTask implements Runnable {
    public final FCSettingsFragment.MultiChoiceListener actionHolder;
    public final ActionMode actionMode;

    public ToggleMenuTask(FCSettingsFragment.MultiChoiceListener actionHolder, ActionMode actionMode) {
        this.actionHolder = actionHolder;
        this.actionMode = actionMode;
    }

    @Override
    public void run() {
        actionHolder.removeCheckedCards();
        actionMode.finish();
        MenuItem toggleItem = FCSettingsFragment.getToggleItem(actionHolder.settingsFragment);
        boolean selectAllCards = !FCSettingsFragment.isAllCardsSelected(actionHolder.settingsFragment,
                ((CardSettingsAdapter)FCSettingsFragment.getListView(actionHolder.settingsFragment).getAdapter()).cards);
        FCSettingsFragment.updateSelectAllItem(toggleItem, selectAllCards);
    }
}
