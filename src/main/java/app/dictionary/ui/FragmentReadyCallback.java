package app.dictionary.ui;

import app.catalog.RestoreManager;

import com.torvibex.dictionary.TranslationFragment;

public class FragmentReadyCallback extends RestoreManager.NoopRestoreListener {
    public final FragmentClickListener owner;

    public FragmentReadyCallback(FragmentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        TranslationFragment.showDemoFor(owner.fragment);

    }
}
