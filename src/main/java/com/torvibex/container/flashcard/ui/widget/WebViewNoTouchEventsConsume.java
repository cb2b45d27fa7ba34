/*
 * A WebView that reports every touch event as unhandled and never passes it to WebView's own touch
 * handling.
 */
package com.torvibex.container.flashcard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewNoTouchEventsConsume extends WebView {

	public WebViewNoTouchEventsConsume(Context context) {
		super(context);
	}

	public WebViewNoTouchEventsConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewNoTouchEventsConsume(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super tells the dispatcher this view did not handle the
		// event, so the touch falls through to the parent's handling.
		return false;
	}

}
