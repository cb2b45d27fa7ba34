/*
 * Click handler that passes the fragment's hosting activity, cast to ActionBarActivity, to the
 * shared BrandSpecs instance's onActionBarClick; the clicked view is not used.
 */
package app.dictionary.ui;

import android.view.View;

import app.dictionary.ui2.BrandSpecs;
import com.torvibex.ActionBarActivity;

public class ActionBarClickListener implements View.OnClickListener {
    public final WordsFragment fragment;

    public ActionBarClickListener(WordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BrandSpecs.getInstance().onActionBarClick((ActionBarActivity) this.fragment.activity);
    }
}
