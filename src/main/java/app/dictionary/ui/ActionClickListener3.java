/*
 * Handles a tap on an action: it disables the fragment's search button, hides the keyboard for its
 * search input, then either applies the stored product at once (when enabledFlag is set) or opens
 * a chooser over the list and records it as the fragment's active chooser.
 */
package app.dictionary.ui;

import android.os.Handler;
import android.view.View;

import java.util.LinkedList;

import app.catalog2.Product2;
import app.util.AppUtils;

public class ActionClickListener3 implements View.OnClickListener {
    public final LinkedList list;
    public final WordsFragment owner;
    public final boolean enabledFlag;
    public final Product2 item;

    public ActionClickListener3(WordsFragment owner, boolean enabledFlag, Product2 item, LinkedList list) {
        this.owner = owner;
        this.enabledFlag = enabledFlag;
        this.item = item;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        WordsFragment fragment = owner;
        fragment.searchButton.setEnabled(false);
        AppUtils.hideKeyboard(fragment.searchInput);
        if(enabledFlag) {
            fragment.applyProduct(item);
        }
        else {
            WordsFragment.setActiveChooser(fragment,
                    WordsFragment.openChooser(fragment, view, list, item, null));
        }
        // postDelayed counts in milliseconds, so the button stays disabled for 300 ms after either
        // branch, until EnableButtonRunnable turns it back on.
        new Handler().postDelayed(new EnableButtonRunnable(this), (long)300);
    }
}
