/*
 * Chains a bullet's shrink animation into its growth. When the shrink ends, it sets the image to
 * the given drawable level and plays BulletsView's shared grow animation on the same image. A
 * non-null listener is installed on that shared animation and hears the growth end; a null one
 * leaves any earlier listener in place.
 */
package app.flashcard.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public class BulletAnimationListener implements Animation.AnimationListener {
    public final BulletsView bullets;
    public final ImageView image;
    public final int level;
    public final Animation.AnimationListener listener;

    public BulletAnimationListener(BulletsView bullets, ImageView image, int level, Animation.AnimationListener listener) {
        this.bullets = bullets;
        this.image = image;
        this.level = level;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        image.setImageLevel(level);
        if (listener != null) bullets.growAnimation.setAnimationListener(listener);
        image.startAnimation(bullets.growAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
