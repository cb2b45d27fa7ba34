/*
 * Tracks one translation page load for a translation fragment and applies the loaded word to the
 * rest of the screen at most once per page start. onPageStarted captures the presenter's current
 * word and schedules two delayed checks. applyWord then runs from onPageFinished or from the 1111
 * ms check, whichever comes first, and the applied flag turns the later call into a no-op. Each
 * caller checks isActive, and applyWord checks that the captured word is still current before
 * touching the UI.
 */
package app.dictionary.ui;

import android.os.Bundle;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

import app.html.TranslationView;
import app.catalog.AppUtils;
import app.dictionary.toolbar.SearchActionBar;
import app.dictionary.toolbar.ToolbarController;

public class TranslationLoadState implements TranslationView.TranslationCallbacks {
    public final TranslationFragment fragment;

    public WordItem word;
    public boolean applied;

    public TranslationLoadState(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isActive() {
        return !TranslationFragment.isDestroyed(fragment) && !!fragment.isResumed() && !fragment.getActivity().isFinishing();
    }

    @Override
    public void onPageStarted() {
        // Resetting applied lets the new page apply its word even if the previous page already
        // did; the word is captured now so the delayed checks compare against it.
        applied = false;
        word = fragment.getActivePresenter().currentWord;
        TranslationFragment.getUiHandler(fragment).postDelayed(new DelayedFlagUpdate(this), 277L);
        TranslationFragment.getUiHandler(fragment).postDelayed(new DelayedTranslationCheck(this), 1111L);
    }

    @Override
    public void onPageFinished() {
        if (!isActive()) return;
        applyWord();
        TranslationFragment.restoreScroll(fragment);
    }

    @Override
    public void onBeforeOpen() {
        app.util.AppUtils.hideKeyboard(fragment.getView());
        fragment.setActionMode(true);
    }

    public final void applyWord() {
        // Example: if a page starts for word A and the presenter has since moved to B, the call
        // returns here and leaves the arguments, list and toolbar untouched.
        if (applied || word == null || word != fragment.getActivePresenter().currentWord) {
            return;
        }

        applied = true;

        Bundle args = new Bundle();
        // Only the "flags" bundle is carried over from the old arguments; everything else is
        // rebuilt from the word.
        if (fragment.arguments.containsKey("flags")) {
            args.putBundle("flags", fragment.arguments.getBundle("flags"));
        }
        fragment.arguments = Utils.wordItemBundle(word, args);
        TranslationFragment.showItemInList(fragment, word);
        TranslationFragment.showTranslationForItem(fragment, word);

        ToolbarController toolbar = fragment.toolbarManager;
        TranslationView presenter = fragment.getActivePresenter();
        SearchActionBar panel = toolbar.handheldBar;
        if (panel != null) {
            panel.searchCallbacks.reset();
            SearchActionBar current = toolbar.handheldBar;
            boolean canGoBack = presenter.canGoBack();
            boolean canGoForward = presenter.canGoForward();
            current.inlineSearch.updateVisibility(canGoBack, canGoForward);
        }

        if (TranslationFragment.getTabsPresenter(fragment) != null) {
            TranslationFragment.getTabsPresenter(fragment).refresh();
        }

        TranslationFragment.updateBlockState(fragment);

        // When leaving action mode returns false, the action-mode UI is applied directly here.
        if (!fragment.setActionMode(false)) {
            TranslationFragment.applyActionModeUi(fragment);
        }
    }

}
