package app.dictionary.ui;

import android.view.View;

/**
 * The pen button of the search screen: shows the handwriting pane, or hides it.
 */
public class PenButtonListener implements View.OnClickListener {
    public final WordsFragment searchFragment;

    public PenButtonListener(WordsFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        if (searchFragment.isPenReaderVisible()) {
            searchFragment.hidePenReader();
        } else {
            searchFragment.showPenReader();
        }
    }
}
