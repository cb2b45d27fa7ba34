/*
 * Progress listener that ignores progress updates and, on completion, unregisters itself, rebuilds
 * the host menu and registers the fragment's article receiver.
 */
package app.dictionary.ui;

import app.dictionary.ui2.BrandSpecs;
import app.favourites.ProgressDispatcher;
import app.favourites.ProgressListener;

import com.torvibex.dictionary.TranslationFragment;

public class PreferenceChangeListener implements ProgressListener {
    public final TranslationFragment fragment;

    public PreferenceChangeListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void updateProgress(int total, int complete) {
        // No-op
    }

    @Override
    public void setComplete(boolean cancelled) {
       ProgressDispatcher dispatcher = BrandSpecs.getInstance().getProgressDispatcher();
        // While the dispatcher is dispatching, the listener is removed from listeners at once;
        // otherwise it is queued in removedListeners.
        if (dispatcher.dispatching) {
            dispatcher.listeners.remove(this);
        } else {
            dispatcher.removedListeners.add(this);
        }
        // This runs whether or not the operation was cancelled.
        fragment.getHostActivity().invalidateOptionsMenu();
        TranslationFragment.registerArticleReceiver(fragment);
    }
}
