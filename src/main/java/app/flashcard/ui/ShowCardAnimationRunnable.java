/*
 * Shows the quiz fragment's progress bar with the fade-in animation and records that progress is
 * shown; it does nothing when the fragment has no progress bar.
 */
package app.flashcard.ui;

import android.view.View;
import com.torvibex.container.flashcard.ui.FCQuizFragment;

public class ShowCardAnimationRunnable implements Runnable {
    public final FCQuizFragment fragment;

    public ShowCardAnimationRunnable(FCQuizFragment fCQuizFragment) {
        this.fragment = fCQuizFragment;
    }

    @Override
    public void run() {
        if (FCQuizFragment.getProgressBar(this.fragment) != null) {
            // The shown flag is set before the bar becomes visible and starts animating.
            FCQuizFragment.setProgressShown(this.fragment, true);
            FCQuizFragment.getProgressBar(this.fragment).setVisibility(View.VISIBLE);
            FCQuizFragment.getProgressBar(this.fragment).startAnimation(FCQuizFragment.getFadeInAnimation(this.fragment));
        }
    }
}
