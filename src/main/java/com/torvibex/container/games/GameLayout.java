/*
 * A FrameLayout that takes over all touch input from its children while its public
 * interceptTouches flag is set by outside code.
 */
package com.torvibex.container.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GameLayout extends FrameLayout {
	public boolean interceptTouches;
	
	public GameLayout(Context context) {
		super(context);
	}
	
	public GameLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public GameLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends the rest of the gesture to this layout's own onTouchEvent and sends
		// children ACTION_CANCEL; when the flag is false, FrameLayout's default applies.
		if (interceptTouches) return true;
		return super.onInterceptTouchEvent(ev);
	}
}
