/*
 * Restore listener that, when a purchase restore finishes, shows the demo promo on the fragment of
 * the click listener that started it.
 */
package app.dictionary.ui;

import app.catalog.LicenseNotifier;

import com.torvibex.dictionary.TranslationFragment;

public class FragmentReadyCallback extends LicenseNotifier.NoopRestoreListener {
    public final FragmentClickListener owner;

    public FragmentReadyCallback(FragmentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRestoreFinished() {
        TranslationFragment.showDemoPromo(owner.fragment);

    }
}
