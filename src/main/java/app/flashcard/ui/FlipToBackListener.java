/*
 * Animation listener for flipping a quiz card to its back. At the start it disables delete, sets
 * the current card's state to SHOWING_BACK_SIDE and shows the matching panel with the long
 * fade-in. At the end it re-enables delete.
 */
package app.flashcard.ui;

import android.view.animation.Animation;

import app.flashcard.quiz.QuizCard;

import com.torvibex.container.flashcard.ui.FCQuizFragment;

public class FlipToBackListener implements Animation.AnimationListener {
    public final FCQuizFragment fragment;

    public FlipToBackListener(FCQuizFragment fCQuizFragment) {
        this.fragment = fCQuizFragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        FCQuizFragment.setDeleteEnabledFor(this.fragment, true);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        FCQuizFragment.setDeleteEnabledFor(this.fragment, false);
        // The state is set before showPanel, which receives that state and picks the panel from
        // it.
        FCQuizFragment.getCurrentCard(this.fragment).state = QuizCard.ShowState.SHOWING_BACK_SIDE;
        FCQuizFragment.getCardController(this.fragment).showPanel(FCQuizFragment.getCurrentCard(this.fragment).state, FCQuizFragment.getLongFadeInAnimation(this.fragment));
    }
}
