/*
 * Scrolls the register dialog's content back to the top once layout is done, then removes itself
 * so the scroll happens only once.
 */
package app.dialogs;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class ScrollToTopListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final ScrollView scrollView;

	public ScrollToTopListener(RegisterDialog registerDialog,
			ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onGlobalLayout() {
		scrollView.smoothScrollTo(0, 0);
		int sdkInt = Build.VERSION.SDK_INT;
		// Removing itself here makes the listener one-shot, so later layout passes do not scroll
		// again.
		scrollView.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
	}

}
