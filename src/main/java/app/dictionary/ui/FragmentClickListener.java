/*
 * Click handler that starts a purchase restore for the host activity and shows the demo promo once
 * the restore finishes.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationFragment;

public class FragmentClickListener implements View.OnClickListener {
    public final TranslationFragment fragment;

    public FragmentClickListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentReadyCallback callback = new FragmentReadyCallback(this);
        // The false flag is passed as is; the callback carries this listener so it can reach the
        // fragment later.
        Utils.restorePurchases(fragment.getHostActivity(), false, callback);
    }
}
