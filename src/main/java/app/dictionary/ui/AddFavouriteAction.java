/*
 * Backs an import-favourites dialog: its button label is the dialog's add label, and confirming
 * builds a first-use tip for the add-favourites topic and shows it over the fragment's activity
 * together with the stored action.
 */
package app.dictionary.ui;

import app.favourites.ImportFavouritesDialog;
import app.favourites.ImportFavouritesDialog.DialogCallbacks;
import app.firstuse.FirstUseTips;
import app.firstuse.FirstUseTopic;
import com.torvibex.dictionary.TranslationFragment;

/**
 * Dialog callbacks that show the add-favourites first-use tip.
 */
public class AddFavouriteAction implements DialogCallbacks {
    public final Runnable action;
    public final TranslationFragment fragment;

    public AddFavouriteAction(final TranslationFragment fragment, Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public String getButtonLabel() {
        return ImportFavouritesDialog.getAddLabel();
    }

    @Override
    public void onConfirm() {
        final FirstUseTips tips = new FirstUseTips(FirstUseTopic.ADD_FAVOURITES);
        // getActivity() returns null once the fragment has been detached from its activity.
        tips.show(fragment.getActivity(), action);
    }
}
