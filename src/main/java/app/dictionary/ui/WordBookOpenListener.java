/*
 * Click listener that opens the dictionary for the current product through the fragment's
 * activity; it behaves like WordBookOpenClickListener, and the activity must be an
 * ActionBarActivity for the cast to succeed.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;

/**
 * Opens the default dictionary screen.
 */
public class WordBookOpenListener implements View.OnClickListener {
    public final TranslationFragment fragment;

    public WordBookOpenListener(final TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final ActionBarActivity activity = (ActionBarActivity) fragment.getActivity();
        Utils.openDictionary(activity, LaunchApplication.getCurrentProduct());
    }
}
