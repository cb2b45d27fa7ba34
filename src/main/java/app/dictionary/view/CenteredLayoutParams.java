/*
 * Frame layout parameters of a given width and height that center the child.
 */
package app.dictionary.view;

import android.view.Gravity;
import android.widget.FrameLayout;

public class CenteredLayoutParams extends FrameLayout.LayoutParams {
	public CenteredLayoutParams(ItemCardPoster poster, int width, int height) {
		super(width, height);
		gravity = Gravity.CENTER;
	}
}
