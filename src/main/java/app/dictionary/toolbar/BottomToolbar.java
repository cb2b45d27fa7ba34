/*
 * Phone layout of the toolbar. It adds direction and launch buttons to the base set and maps each
 * state flag to a phone drawable, decoding the bitmap from resources again on every call.
 */
package app.dictionary.toolbar;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomToolbar extends AbstractToolbar {
    public final View directionButton;
    public final View launchButton;

    public BottomToolbar(ActionBarActivity ctx, View av, final WebView webView,
            android.view.View.OnClickListener listener, NavigationBar.NavigationCallback callback) {
        super(ctx, av, webView, listener);

        // Both extra buttons are wired like the base ones: shared listener, and the id as tag when
        // no tag is set. Each must exist in the layout, or the next line throws
        // NullPointerException.
        directionButton = (ImageView) findChild(R.id.direction);
        directionButton.setOnClickListener(listener);
        if (directionButton.getTag() == null)
            directionButton.setTag(Integer.valueOf(directionButton.getId()));

        launchButton = (ImageView) findChild(R.id.launch);
        launchButton.setOnClickListener(listener);
        if (launchButton.getTag() == null)
            launchButton.setTag(Integer.valueOf(launchButton.getId()));
    }

    /**
     * Copies the base list into an ArrayList because the base returns a fixed-size list. The
     * result holds nine or ten views, so these two buttons take part in visibility checks and bulk
     * changes.
     */
    @Override
    public List<View> getButtons() {
        List<View> buttons = new ArrayList<View>(super.getButtons());
        buttons.addAll(Arrays.asList(directionButton, launchButton));

        return buttons;
    }

    /**
     * Uses the same pair of hideblock drawables as setHideblockIcon: true selects the expand icon
     * and false the collapse icon.
     */
    public void setSwitchblockIcon(boolean isHidden) {
        switchblockButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(), isHidden ? R.drawable.icn_hideblock_expand
                : R.drawable.icn_hideblock_collapse));
    }

    public void setHideblockIcon(boolean isHidden) {
    	hideblockButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(), isHidden ? R.drawable.icn_hideblock_expand
                : R.drawable.icn_hideblock_collapse));
    }

    public void setFavoriteIcon(boolean addFavorite) {
    	favoritesButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(),
                addFavorite ? R.drawable.icn_add_favorites : R.drawable.icn_add_favorites_dis));
    }

    public void setSpellingIcon(boolean addToSpellingList) {
    	spellingButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(),
                addToSpellingList ? R.drawable.spelling_add : R.drawable.spelling_remove));
    }

    /**
     * As with setSpellingIcon, true picks the add drawable and false the remove drawable.
     */
    public void setFlashcardIcon(boolean addToFlashcards) {
    	flashcardButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(),
                addToFlashcards ? R.drawable.icn_flashcard_add : R.drawable.icn_flashcard_remove));
    }

    @Override
    public void setNotesIcon(boolean hasNotes) {
        notesButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(),
                hasNotes ? R.drawable.toolbar_notes_yes_phone : R.drawable.toolbar_notes_no_phone));
    }


    /**
     * Only delegates to the base, which sets the toolbar view to GONE; the direction and launch
     * buttons keep their own visibility.
     */
    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Reports this variant as "bottom"; TabletToolbar reports "tablet".
     */
    @Override
    public String getLayoutName() {
        return "bottom";
    }
}
