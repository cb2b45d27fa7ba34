package app.dictionary.ui;

import android.os.Bundle;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

import app.html.TranslationView;
import app.catalog.AppUtils;
import app.dictionary.ui.toolbar.widgets.ToolbarManager;
import app.dictionary.ui.toolbar.widgets.ToolbarPanel;

public class TranslationLoadState implements TranslationView.TranslationCallbacks {
    public final TranslationFragment fragment;

    public WordItem word;
    public boolean applied;

    public TranslationLoadState(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isActive() {
        return !TranslationFragment.isDestroyed(fragment) && !TranslationFragment.isPaused(fragment) && !fragment.getActivity().isFinishing();
    }

    @Override
    public void onPageStarted() {
        applied = false;
        word = fragment.getPresenter().currentWord;
        TranslationFragment.getUiHandler(fragment).postDelayed(new DelayedFlagUpdate(this), 277L);
        TranslationFragment.getUiHandler(fragment).postDelayed(new DelayedTranslationCheck(this), 1111L);
    }

    @Override
    public void onPageLoaded() {
        if (!isActive()) return;
        applyWord();
        TranslationFragment.restoreScrollPosition(fragment);
    }

    @Override
    public void onPageHidden() {
        AppUtils.hideKeyboard(fragment.getView());
        fragment.setActionMode(true);
    }

    public final void applyWord() {
        if (applied || word == null || word != fragment.getPresenter().currentWord) {
            return;
        }

        applied = true;

        Bundle args = new Bundle();
        if (fragment.arguments.containsKey("flags")) {
            args.putBundle("flags", fragment.arguments.getBundle("flags"));
        }
        fragment.arguments = Utils.wordItemBundle(word, args);
        TranslationFragment.showItemInDictionary(fragment, word);
        TranslationFragment.showTranslationForItem(fragment, word);

        ToolbarManager toolbar = fragment.toolbarManager;
        TranslationView presenter = fragment.getPresenter();
        ToolbarPanel panel = toolbar.panel;
        if (panel != null) {
            panel.reset();
            ToolbarPanel current = toolbar.panel;
            boolean canGoBack = presenter.canGoBack();
            boolean canGoForward = presenter.canGoForward();
            current.navigation.setNavigationEnabled(canGoBack, canGoForward);
        }

        if (TranslationFragment.getTabsPresenter(fragment) != null) {
            TranslationFragment.getTabsPresenter(fragment).update();
        }

        TranslationFragment.refreshBlockState(fragment);

        if (!fragment.setActionMode(false)) {
            TranslationFragment.refreshActionMode(fragment);
        }
    }

}
