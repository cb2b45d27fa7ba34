/*
 * On click, passes the fragment's host activity and the bound product to Utils.openDictionary. The
 * clicked view is not used.
 */
package app.dictionary.ui;

import android.view.View;

import app.catalog2.Product2;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationFragment;

public class ShareClickListener implements View.OnClickListener {
    public final TranslationFragment fragment;
    public final Product2 item;

    public ShareClickListener(TranslationFragment fragment, Product2 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Utils.openDictionary(this.fragment.getHostActivity(), this.item);
    }
}
