/*
 * An ImageView that will not enter the pressed state while its parent view is already pressed, so
 * pressing the container does not also press the image.
 */
package com.torvibex.container.flashcard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ImageViewIgnoreParentState extends ImageView {
	public ImageViewIgnoreParentState(final Context context) {
		super(context);
	}

	public ImageViewIgnoreParentState(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewIgnoreParentState(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(final boolean pressed) {
		// Only a press is blocked, and only while the parent is a View that reports itself
		// pressed; setPressed(false) always reaches ImageView so the image can still be released.
		if (pressed && ((getParent() instanceof View) && ((View) getParent()).isPressed())) {
			return;
		}
		super.setPressed(pressed);
	}
}
