/*
 * On click, opens the dictionary for the current product from the fragment's activity; that
 * activity must be an ActionBarActivity, or the cast throws ClassCastException.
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
public class WordBookOpenClickListener implements View.OnClickListener {
    public final TranslationFragment fragment;

    public WordBookOpenClickListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Utils.openDictionary((ActionBarActivity) fragment.getActivity(), LaunchApplication.getCurrentProduct());
    }
}
