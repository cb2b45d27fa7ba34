/*
 * Listener for the quiz fade-in animation. At the start it disables delete. At the end it clears
 * the bullets panel's animation, makes the bullets panel and card frame visible, detaches itself
 * from the fade-in animation and restores the saved quiz state.
 */
package app.flashcard.ui;

import android.view.View;
import android.view.animation.Animation;

import com.torvibex.container.flashcard.ui.FCQuizFragment;

public class QuizAnimationListener implements Animation.AnimationListener {
    public final FCQuizFragment fragment;

    public QuizAnimationListener(FCQuizFragment fCQuizFragment) {
        this.fragment = fCQuizFragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        FCQuizFragment.getBulletsPanel(this.fragment).clearAnimation();
        FCQuizFragment.getBulletsPanel(this.fragment).setVisibility(View.VISIBLE);
        FCQuizFragment.getCardFrame(this.fragment).setVisibility(View.VISIBLE);
        // Detaching means later uses of the same shared fade-in animation, such as the progress
        // bar in ShowCardAnimationRunnable, do not restore the quiz state again.
        FCQuizFragment.getFadeInAnimation(this.fragment).setAnimationListener(null);
        FCQuizFragment fCQuizFragment = this.fragment;
        // The state is restored only after both views are visible.
        FCQuizFragment.restoreQuizState(fCQuizFragment, FCQuizFragment.getSavedState(fCQuizFragment));
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        FCQuizFragment.setDeleteEnabledFor(this.fragment, false);
    }
}
