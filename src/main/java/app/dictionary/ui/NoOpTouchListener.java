/*
 * Consumes every touch event without acting on it, so the view it is set on never gets the touch
 * through its own handling.
 */
package app.dictionary.ui;

import android.view.MotionEvent;
import android.view.View;

import com.torvibex.dictionary.TranslationSwipeFragment;

public class NoOpTouchListener implements View.OnTouchListener {

	public NoOpTouchListener(final TranslationSwipeFragment fragment) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
