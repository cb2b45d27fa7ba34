/*
 * Lays out a snackbar's message and action views, which it inflates into itself, and fits them to
 * the available room during measurement. Two limits come from styled attributes. onMeasure first
 * caps the width at maxWidth. Once the message text has been laid out, it picks vertical or
 * horizontal orientation and the message padding through updateOrientationAndPadding, and measures
 * again only when that call reports a change. After a layout that changed bounds, onLayout hands
 * control back to the presenter held by the listener and then clears the listener. The message and
 * action fields are set in onFinishInflate and must be set before the first measure.
 */
package com.evrivo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.catalog.ResourceIds;
import app.common.snackbar.SnackbarLayoutCallback;
import app.common.snackbar.SnackbarPresenter;

import com.oup.elt.peu4e.R;

/**
 * The view of a snackbar: a message and an optional action button.
 */
public class SnackbarLayout extends LinearLayout
{
	/**
	 * Max width constraint. If the measured width is larger, the view is measured again with this width.
	 */
	public final int maxWidth;

	/**
	 * Max inline action width. If the message has more than one line and the action button
	 * is wider than this, the layout switches to vertical.
	 */
	public final int maxInlineActionWidth;

	public TextView messageView;
	public Button actionView;

	public OnLayoutChangeListener onLayoutChangeListener;

	public SnackbarLayout(Context context)
	{
		this(context, null);
	}

	public SnackbarLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Indexes 0 and 1 are the two entries of the ResourceIds.SnackbarLayout attribute array.
		// -1 stands for unset, and onMeasure applies each limit only when it is above zero.
		final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SnackbarLayout);
		maxWidth = a.getDimensionPixelSize(0, -1);
		maxInlineActionWidth = a.getDimensionPixelSize(1, -1);
		a.recycle();

		// Being clickable makes the bar consume touches itself, so taps on it do not reach views
		// behind it.
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.design_layout_snackbar_include, this);
	}

	public Button getActionView()
	{
		return actionView;
	}

	public TextView getMessageView()
	{
		return messageView;
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		// The ids come from the layout inflated in the constructor. onMeasure reads messageView
		// and actionView without null checks, so both must be present.
		messageView = (TextView) findViewById(R.id.snackbar_text);
		actionView = (Button) findViewById(R.id.snackbar_action);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// If a max width is set and the measured width exceeds it, measure again with the max width
		if (maxWidth > 0 && getMeasuredWidth() > maxWidth)
		{
			// For example, with a maxWidth of 600 and a first result of 800 pixels, the view is
			// measured again at exactly 600. The narrowed spec is kept and reused by the final
			// remeasure below.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		final int multiLineVPadding = getResources().getDimensionPixelSize(
				R.dimen.design_snackbar_padding_vertical_2lines);
		final int singleLineVPadding = getResources().getDimensionPixelSize(
				R.dimen.design_snackbar_padding_vertical);
		// The text layout exists only once the message has been measured, which is why the line
		// count is read after the super calls.
		final boolean isMultiLine = messageView.getLayout().getLineCount() > 1;

		boolean remeasure = false;
		if (isMultiLine && maxInlineActionWidth > 0
				&& actionView.getMeasuredWidth() > maxInlineActionWidth)
		{
			// Vertical stacking gives the message the two-line padding on top and only the
			// difference on the bottom. For example, paddings of 24 and 14 pixels give a top of 24
			// and a bottom of 10.
			if (updateOrientationAndPadding(VERTICAL, multiLineVPadding,
					multiLineVPadding - singleLineVPadding))
			{
				remeasure = true;
			}
		}
		else
		{
			// Otherwise the message keeps a symmetric padding, two-line or single-line depending
			// on its line count.
			if (updateOrientationAndPadding(HORIZONTAL, isMultiLine ? multiLineVPadding : singleLineVPadding,
					isMultiLine ? multiLineVPadding : singleLineVPadding))
			{
				remeasure = true;
			}
		}

		// A further pass is needed only when orientation or padding actually changed, because the
		// children were measured under the old settings.
		if (remeasure)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Returns true when the orientation or the message's top or bottom padding had to change.
	 * Padding that is relative stays relative, so start and end are kept; other padding is set by
	 * left and right.
	 */
	public final boolean updateOrientationAndPadding(final int orientation, final int paddingTop, final int paddingBottom)
	{
		boolean changed = false;
		if (orientation != getOrientation())
		{
			setOrientation(orientation);
			changed = true;
		}
		if (messageView.getPaddingTop() != paddingTop
				|| messageView.getPaddingBottom() != paddingBottom)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && messageView.isPaddingRelative())
			{
				ViewCompat.setPaddingRelative(messageView,
						ViewCompat.getPaddingStart(messageView), paddingTop,
						ViewCompat.getPaddingEnd(messageView), paddingBottom);
			}
			else
			{
				messageView.setPadding(messageView.getPaddingLeft(), paddingTop,
						messageView.getPaddingRight(), paddingBottom);
			}
			changed = true;
		}
		return changed;
	}

	public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener)
	{
		this.onLayoutChangeListener = onLayoutChangeListener;
	}

    /**
     * Reacts only to layouts that changed the bounds. The listener must be a
     * SnackbarLayoutCallback, since it is cast to one to reach its presenter. After the view is
     * shown, the listener is cleared on the layout the presenter holds.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            OnLayoutChangeListener listener = this.onLayoutChangeListener;
            if (listener != null) {
                SnackbarLayoutCallback callback = (SnackbarLayoutCallback) listener;
                SnackbarPresenter.showView(callback.presenter);
                SnackbarPresenter.getLayout(callback.presenter).setOnLayoutChangeListener(null);
            }
        }
    }

	/**
	 * Declares no methods; it only types the listener field, which onLayout casts to
	 * SnackbarLayoutCallback.
	 */
	public interface OnLayoutChangeListener
	{

	}
}
