/*
 * Animation that slides any view between two positions by setting its frame margins on every
 * frame. It holds the view and both endpoints directly.
 */
package app.game.menu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class MoveViewAnimation extends Animation {

	public final FrameLayout.LayoutParams startParams;
	public final FrameLayout.LayoutParams endParams;
	public final View view;

	public MoveViewAnimation(
			WordCombinatorFragment fragment,
			View view,
			FrameLayout.LayoutParams startParams,
			FrameLayout.LayoutParams endParams
	) {
		this.view = view;
		this.startParams = startParams;
		this.endParams = endParams;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation transformation) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// The endpoint width and height stand for x and y: start 0 and end 400 at time 0.25 give
		// leftMargin 100. The same params object is changed in place and set back, so the layout
		// updates on each frame.
		params.leftMargin =
				(int)(startParams.width +
						(endParams.width - startParams.width) * interpolatedTime);
		params.topMargin =
				(int)(startParams.height +
						(endParams.height - startParams.height) * interpolatedTime);
		view.setLayoutParams(params);
	}

}
