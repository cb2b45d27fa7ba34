/*
 * Tablet layout of the toolbar. It adds a find-in-page search bar to the base buttons and maps
 * state flags to tablet drawables. The search bar counts toward the toolbar's visibility, and
 * setInteractive switches the clickability of the buttons and the search controls together.
 */
package app.dictionary.toolbar;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.catalog.AppUtils;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.Iterator;

public class TabletToolbar extends AbstractToolbar {
    public final SearchBar searchBar;

    /**
     * The search toggle and container are looked up only by id, not through findChild, and the
     * search bar gets no ToolbarCallback.
     */
    public TabletToolbar(ActionBarActivity ctx, View av, final WebView webView,
            android.view.View.OnClickListener listener, ToolbarHost.ToolbarStateCallback callback) {
        super(ctx, av, webView, listener);

        ImageView searchToggle = (ImageView)av.findViewById(R.id.search);
        ViewGroup searchView = (ViewGroup)av.findViewById(R.id.searchc);
        int sdkVersion = Build.VERSION.SDK_INT;
        searchBar = new SearchBarView(ctx, searchToggle, searchView, webView, null, callback);

        // The view with id active inside the search container hides the bar when clicked.
        searchBar.searchView.findViewById(R.id.active).setOnClickListener(new HideClickListener(searchBar));
    }

    /**
     * The flag is inverted: true makes every listed button and search control unclickable, and
     * false makes them clickable. Listeners that check isClickable, such as HideClickListener,
     * then ignore clicks. notesButton is not in getButtons and is left as it is.
     */
    public void setInteractive(boolean isInteractive) {
        Iterator<?> it = getButtons().iterator();
        while (it.hasNext()) {
            View b = (View)it.next();
            if (b != null) {
                b.setClickable(!isInteractive);
            }
        }

        searchBar.toggleIcon.setClickable(!isInteractive);
        searchBar.searchInput.setClickable(!isInteractive);
        searchBar.prevButton.setClickable(!isInteractive);
        searchBar.nextButton.setClickable(!isInteractive);
        searchBar.closeButton.setClickable(!isInteractive);
    }

    /**
     * The toolbar counts as having visible content if any base button is visible, else if the
     * search toggle is visible, else if the search bar is expanded. Each check runs only when the
     * one before it failed.
     */
    @Override
    public boolean hasVisibleButtons() {
        boolean ret = super.hasVisibleButtons();
        if (!ret) ret = searchBar.toggleIcon.getVisibility() == View.VISIBLE;
        if (!ret) ret = searchBar.isExpanded();
        return ret;
    }

    public void setSwitchblockIcon(boolean isHidden) {
        switchblockButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(),
                isHidden ? R.drawable.icn_switchblock_expand_tablet
                        : R.drawable.icn_switchblock_collapse_tablet));
    }

    public void setHideblockIcon(boolean isHidden) {
    	hideblockButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(),
                isHidden ? R.drawable.icn_hideblock_expand_tablet
                        : R.drawable.icn_hideblock_collapse_tablet));
    }

    public void setFavoriteIcon(boolean addFavorite) {
    	favoritesButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(),
                addFavorite ? R.drawable.icn_toolbar_add_favorites : R.drawable.icn_toolbar_add_favorites_already));
    }

    /**
     * Picks one of four drawables from two flags. For example, true with twelveWordsMode on gives
     * spelling_add_tablet, and false with it off gives spelling_remove.
     */
    public void setSpellingIcon(boolean addToSpellingList) {
    	spellingButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(), addToSpellingList?(AppUtils.twelveWordsMode
                    ? R.drawable.spelling_add_tablet
                    : R.drawable.spelling_add)
                    : (AppUtils.twelveWordsMode ? R.drawable.spelling_remove_tablet
                    : R.drawable.spelling_remove)));
    }

    public void setFlashcardIcon(boolean addToFlashcards) {
    	flashcardButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                .getResources(), addToFlashcards ? R.drawable.icn_toolbar_flashcard_add
                        : R.drawable.icn_toolbar_flashcard_remove));
    }

    @Override
    public void setNotesIcon(boolean visible) {
        notesButton.setImageDrawable(ResourceUtils.decodeBitmapDrawable(activity
                        .getResources(), visible
                        ? R.drawable.toolbar_notes_yes_tablet
                        : R.drawable.toolbar_notes_no_tablet));
    }

    @Override
    public String getLayoutName() {
        return "tablet";
    }
}
