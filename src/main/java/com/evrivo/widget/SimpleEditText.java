/*
 * An EditText that applies the app's default typeface when created. When a listener is set, it
 * asks that listener's owner to refresh each time the view's size changes. Font setup is skipped
 * when the view is shown in layout tools.
 */
package com.evrivo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import app.catalog.StyleProvider;
import app.util.FontManager;
import app.dictionary.toolbar.SearchTextListener;

public class SimpleEditText  extends EditText {

	/**
	 * Declared as the empty Listener interface, but it must be a SearchTextListener because
	 * onSizeChanged casts it to reach its owner.
	 */
	public Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public SimpleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initFont();
    }

	public SimpleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        initFont();
    }

	public SimpleEditText(Context context) {
		super(context);
        initFont();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFont();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            ((SearchTextListener)listener).owner.refresh();
        }
    }

    public final void initFont() {

        // isInEditMode is true inside layout tools, where the font lookup and styling are skipped.
        if (isInEditMode()) {
            return;
        }

        Context context = getContext();
        Typeface font = FontManager.getDefaultTypeface(context);
        StyleProvider.FontApplier.applyTypeface(this, font);
    }

    public interface Listener {
	}
}
