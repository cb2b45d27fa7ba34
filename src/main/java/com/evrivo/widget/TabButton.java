/*
 * Draws a tab: a 16 sp button whose text color follows the active flag and which, while active,
 * paints a 3 dp bar along its bottom edge in the paint's color. onSizeChanged caches the size that
 * onDraw uses for the bar. setActive updates the text color and redraws. listName only carries a
 * string for callers.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.oup.elt.peu4e.R;

public class TabButton extends Button {
	
	public final Paint paint = new Paint();
	public boolean active = false;	
	public String listName;
	
	public int viewWidth = 0;
	public int viewHeight = 0;
	
	public TabButton(Context context) {
		super(context);
		initView();
	}

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public final void initView(){
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setBackgroundResource(R.drawable.mitem_bg_lightgrey);
		updateTextColor();
		paint.setColor(getResources().getColor(R.color.fts_tab_underline));
		paint.setStrokeWidth(1f);		
	}

	public boolean isActive() {
		return active;
	}

	public final void updateTextColor() {
		int color = active ? getResources().getColor(R.color.fts_tab_text_active) : getResources().getColor(R.color.fts_tab_text);
		setTextColor(color);

	}

	public String getListName() {
		return listName;
	}

    @Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(active){
			// The bar is 3 dp tall, or 6 pixels at a density of 2. It is drawn from viewHeight
			// minus that height down to viewHeight, across the full cached width. Before the first
			// size change both sizes are 0, so nothing shows.
			float dip = 3;
			float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
			canvas.drawRect(0, viewHeight - pixel, viewWidth, viewHeight, paint);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		invalidate();
	}

	public void setActive(boolean active) {
		this.active = active;
		updateTextColor();
		invalidate();
	}
	
	/**
	 * Changes only the bar color and does not invalidate, so the new color shows at the next
	 * redraw.
	 */
	public void setColor(int i)
	{
		paint.setColor(i);
	}

	public void setListName(String listName) {
		this.listName = listName;
	}
}
