package com.evrivo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.dictionary.ui.TranslationTouchListener;
import app.dictionary.ui.WebViewDrawHandler;
import app.dictionary.ui2.BrandSpecs;

/**
 * a {@link android.webkit.WebView} that can enable the built-in zoom and reports
 * scrolls, touches and drawing to listeners.
 */
public class WebView extends android.webkit.WebView
{
	public OnScrollListener onScrollListener;
	public OnDrawCallback   onDrawCallback;
	public boolean touching;

	/* (non-Javadoc)
	 * @see android.webkit.WebView#WebView(android.content.Context)
	 */
	public WebView(final Context context)
	{
		super(context);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebView#WebView(android.content.Context, android.util.AttributeSet)
	 */
	public WebView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebView#WebView(android.content.Context, android.util.AttributeSet, int)
	 */
	public WebView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebView#WebView(android.content.Context, android.util.AttributeSet, int, int)
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public WebView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
	}
	/**
	 * @param ratioX the horizontal scroll position as a ratio of the client width.
	 * @param ratioY the vertical scroll position as a ratio of the client height.
	 */
	public void scrollToRatio(final float ratioX, final float ratioY)
	{
		// Each ratio is multiplied by the client size and divided by devicePixelRatio. For
		// example, ratioY 0.5, clientHeight 2000 and ratio 2 scroll to y 500.
		this.loadUrl("javascript:window.scrollTo((" + ratioX
				+ "*document.documentElement.clientWidth)/window.devicePixelRatio, ("
				+ ratioY + "*document.documentElement.clientHeight)/window.devicePixelRatio);");
	}

	/**
	 * @return the computed range of the content size using {@link #computeHorizontalScrollRange()}.
	 * @see #computeHorizontalScrollRange()
	 */
	public int getContentWidth()
	{
		// This is how far the content reaches past the view. For example, a range of 1500 and a
		// width of 1080 give 420.
		return computeHorizontalScrollRange() - getWidth();
	}

	/**
	 * unless {@link BrandSpecs#getReflowMode()} is {@link
	 * BrandSpecs.ReflowMode#OFF}, enables the built-in zoom without showing its controls
	 */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// This is skipped in the layout editor preview.
		if (!isInEditMode())
		{
			if (BrandSpecs.getInstance().getReflowMode() != BrandSpecs.ReflowMode.OFF)
			{
				this.getSettings().setBuiltInZoomControls(true);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					// Pinch zoom stays on but the on-screen buttons are hidden. This setter exists
					// only from API 11.
					this.getSettings().setDisplayZoomControls(false);
				}
			}
		}
	}

	@Override
	public void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		if (null != this.onDrawCallback)
		{
			((WebViewDrawHandler) this.onDrawCallback).onDrawn(this);
		}
	}

	@Override
	public void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
	{
		// Each scroll reports whether a finger was down at the last onTouchEvent.
		if (null != this.onScrollListener)
		{
			((TranslationTouchListener) this.onScrollListener).handleLongPress(touching);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Any action other than UP counts as touching, including CANCEL.
		this.touching = event.getAction() != MotionEvent.ACTION_UP;
		// The listener sees the event before the WebView itself handles it.
		if (null != this.onScrollListener)
		{
			((TranslationTouchListener) this.onScrollListener).handleTouch(event);
		}

		final ViewParent parent = this.getParent();

		// While a finger is down, the parent is made focusable if needed and takes focus from any
		// other view.
		if (this.touching && parent instanceof View)
		{
			final View parentAsView = (View)parent;

			if (!parentAsView.hasFocus())
			{
				if (!parentAsView.isFocusable())
				{
					parentAsView.setFocusable(true);
				}
				if (!parentAsView.isFocusableInTouchMode())
				{
					parentAsView.setFocusableInTouchMode(true);
				}
				parentAsView.requestFocus();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * set a callback to receive the drawn event
	 */
	public void setOnDrawCallback(final OnDrawCallback onDrawCallback)
	{
		this.onDrawCallback = onDrawCallback;
	}

	/**
	 * sets a listener for scroll events.
	 */
	public void setOnScrollListener(final OnScrollListener onScrollListener)
	{
		this.onScrollListener = onScrollListener;
	}

	/**
	 * callback being called after the view has been drawn.
	 */
	public interface OnDrawCallback
	{
	}

	/**
	 * listener notified of scroll changes and touch events.
	 */
	public interface OnScrollListener
	{
	}


}
