/*
 * Runnable that hands the fragment's activity, arguments, current item and saved indices to
 * AppUtils.runOrDefer, and then refreshes the active presenter in the same run.
 */
package app.dictionary.ui;

import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;
import com.torvibex.dictionary.TranslationFragment;

/**
 * Re-applies the current item and refreshes the translation view.
 */
public class TranslationRefreshTask2 implements Runnable {
    public final TranslationFragment fragment;

    public TranslationRefreshTask2(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtils.runOrDefer(fragment.getActivity(), fragment.getArguments(), TranslationFragment.getCurrentItem(fragment),
                BrandSpecs.getInstance().getSavedIndices());
        fragment.getActivePresenter().refresh();
    }
}
