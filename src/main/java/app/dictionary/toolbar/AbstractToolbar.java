/*
 * Base for the phone and tablet toolbars. The constructor looks up a fixed set of image buttons
 * inside the given toolbar view and wires each one to a single shared click listener. It also
 * gives each button a tag equal to its id when the button has no tag yet. Subclasses supply the
 * icons that show an entry's state and may extend getButtons, and that list drives both
 * hasVisibleButtons and setButtonsVisibility. updateVisibility shows the whole toolbar view only
 * while at least one listed button is visible, and hides it otherwise.
 */
package app.dictionary.toolbar;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

abstract public class AbstractToolbar {
    public final ActionBarActivity activity;
    public final ImageView morphoButton;
    public final ImageView hideblockButton;
    public final ImageView switchblockButton;
    public final ImageView practPronButton;
    public final ImageView voiceButton;
    public final ImageView favoritesButton;
    public final ImageView flashcardButton;
    public final ImageView spellingButton;
    public final ImageView notesButton;
    public final View view;

    /**
     * One listener receives the clicks of every button, so it has to tell them apart, for example
     * by view id or by the Integer tag set below. Every button except practPronButton is
     * dereferenced at once and must exist in the layout.
     */
    public AbstractToolbar(ActionBarActivity activity, View av, final WebView webView,
            android.view.View.OnClickListener listener) {
        this.activity = activity;
        this.view = av;
        morphoButton = findChild(R.id.morpho);
        morphoButton.setOnClickListener(listener);
        // A button that already has a tag keeps it. Otherwise its id becomes the tag, so findChild
        // can later locate it by tag using the same id.
        if (morphoButton.getTag() == null)
            morphoButton.setTag(Integer.valueOf(morphoButton.getId()));
        hideblockButton = findChild(R.id.hideblock);
        hideblockButton.setOnClickListener(listener);
        if (hideblockButton.getTag() == null)
            hideblockButton.setTag(Integer.valueOf(hideblockButton.getId()));
        switchblockButton = findChild(R.id.switchblock);
        switchblockButton.setOnClickListener(listener);
        if (switchblockButton.getTag() == null)
            switchblockButton.setTag(Integer.valueOf(switchblockButton.getId()));
        practPronButton = findChild(R.id.pract_pron);
        // Only this button is optional. When findChild finds nothing, the field stays null and the
        // button is left out of getButtons.
        if (practPronButton != null) {
            practPronButton.setOnClickListener(listener);
            if (practPronButton.getTag() == null)
                practPronButton.setTag(Integer.valueOf(practPronButton.getId()));
        }
        voiceButton = findChild(R.id.voice);
        voiceButton.setOnClickListener(listener);
        if (voiceButton.getTag() == null)
            voiceButton.setTag(Integer.valueOf(voiceButton.getId()));
        favoritesButton = findChild(R.id.favorites);
        favoritesButton.setOnClickListener(listener);
        if (favoritesButton.getTag() == null)
            favoritesButton.setTag(Integer.valueOf(favoritesButton.getId()));
        flashcardButton = findChild(R.id.add_or_remove_flashcard);
        flashcardButton.setOnClickListener(listener);
        if (flashcardButton.getTag() == null)
            flashcardButton.setTag(Integer.valueOf(flashcardButton.getId()));
        spellingButton = findChild(R.id.add_or_remove_spelling);
        spellingButton.setOnClickListener(listener);
        if (spellingButton.getTag() == null)
            spellingButton.setTag(Integer.valueOf(spellingButton.getId()));
        notesButton = findChild(R.id.yes_or_no_notes);
        notesButton.setOnClickListener(listener);
        if (notesButton.getTag() == null)
            notesButton.setTag(Integer.valueOf(notesButton.getId()));
    }

    // Finds child both by id and by tag
    public <T> T findChild(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        T ret = (T) view.findViewById(id);
        if (ret == null) {
            // findViewWithTag compares with equals, so the int id is boxed to an Integer and
            // matches tags made with Integer.valueOf(id). If neither lookup finds a view, the
            // method returns null.
            ret = (T) view.findViewWithTag(id);
        }
        return ret;
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    /**
     * This calls hasVisibleButtons, which subclasses may override, so controls a subclass counts
     * also keep the toolbar shown.
     */
    public void updateVisibility() {
        if (hasVisibleButtons()) {
            view.setVisibility(View.VISIBLE);
        } else {
            hide();
        }
    }

    abstract public void setSwitchblockIcon(boolean isHidden);

    /**
     * Switches hide block button to return function depending on arg
     *
     * @param isHidden
     *            when true, blocks are hidden, otherwise show blocks
     */
    abstract public void setHideblockIcon(boolean isHidden);

    /**
     * Switches favourite button to return function depending on arg
     *
     * @param isFavourite
     */
    abstract public void setFavoriteIcon(boolean isFavourite);

    /**
     * Switches add to spell check button to return function depending on arg
     *
     * @param isSpellCheck
     */
    abstract public void setSpellingIcon(boolean isSpellCheck);

    /**
     * Switches add to flashcard button to return function depending on arg
     *
     * @param visible
     */
    abstract public void setFlashcardIcon(boolean visible);

    /**
     * Switches notes button icon to return function depending on arg.
     * @param visible
     */
    abstract public void setNotesIcon(boolean visible);

    /**
     * Returns true at the first button whose visibility is VISIBLE; INVISIBLE and GONE both count
     * as hidden. notesButton is not in getButtons, so it never counts here.
     */
    public boolean hasVisibleButtons() {
        for (Iterator<View> it = getButtons().iterator(); it.hasNext();) {
            if (it.next().getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    abstract public String getLayoutName();

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE and applies it to every listed button. The toolbar
     * view itself is not changed, so call updateVisibility afterwards to keep it in step.
     */
    public void setButtonsVisibility(int visibility) {
        for (Iterator<View> it = getButtons().iterator(); it.hasNext();) {
            it.next().setVisibility(visibility);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list, so an override must copy it before adding views, as
     * BottomToolbar does. practPronButton is appended last only when present, giving seven or
     * eight views.
     */
    public List<View> getButtons() {
        if (practPronButton == null)
            return Arrays.<View>asList(morphoButton, hideblockButton, switchblockButton, voiceButton,
                    favoritesButton, flashcardButton, spellingButton);
        return Arrays.asList(morphoButton, hideblockButton, switchblockButton, voiceButton, favoritesButton,
                flashcardButton, spellingButton, practPronButton);
    }
}
