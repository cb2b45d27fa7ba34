package app.ui.dictionary;

import android.view.animation.Animation;

import app.dictionary.ui.SwipeSwitcher;

/**
 * Ends a swipe: when the outgoing page has slid away, the switcher listeners are told and new swipes are accepted again.
 */
public class SwipeAnimationListener implements Animation.AnimationListener {
    public final SwipeSwitcher helper;

    public SwipeAnimationListener(SwipeSwitcher helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for (SwipeSwitcher.SwitchListener listener : helper.listeners) {
            listener.onSwitched();
        }
        helper.switching = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
