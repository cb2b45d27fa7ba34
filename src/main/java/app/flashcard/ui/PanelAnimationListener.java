/*
 * Disables every panel button when an animation starts and enables them again when it ends.
 * PanelsController installs it on the roll-down animation.
 */
package app.flashcard.ui;

import android.view.animation.Animation;

public class PanelAnimationListener implements Animation.AnimationListener {
    public final PanelsController panel;

    public PanelAnimationListener(PanelsController panelsController) {
        this.panel = panelsController;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.setPanelsEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.setPanelsEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
