/*
 * Animation that slides a view between two positions by rewriting its frame margins on every
 * frame. It reads the target view and both endpoints from the runnable that started it.
 */
package app.game.board;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class MoveAnimation extends Animation {

	public final StartMoveRunnable mover;

	public MoveAnimation(StartMoveRunnable mover) {
		this.mover = mover;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation transformation) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mover.view.getLayoutParams();
		// The width and height fields of the endpoint params carry x and y. For example, widths
		// 100 and 300 at time 0.5 give leftMargin 100 + 200 × 0.5 = 200.
		params.leftMargin =
				(int)(mover.startParams.width +
						(mover.endParams.width - mover.startParams.width) * interpolatedTime);
		params.topMargin =
				(int)(mover.startParams.height +
						(mover.endParams.height - mover.startParams.height) * interpolatedTime);
		mover.view.setLayoutParams(params);
	}

}
