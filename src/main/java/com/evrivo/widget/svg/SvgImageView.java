/*
 * Sizes an ImageView to the full width its parent offers and derives the height from that width,
 * ignoring the height constraint.
 */
package com.evrivo.widget.svg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SvgImageView extends ImageView {

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SvgImageView(Context context) {
        super(context);
    }

    public SvgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(null != getDrawable() && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Keeps the drawable's aspect ratio: 300 px wide with a 200×100 drawable gives 300 *
            // 100 / 200 = 150 high.
            int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Without a drawable of positive size, falls back to a 3:1 box, so 300 px wide gives
            // 100 high.
            int height = width / 3;
            setMeasuredDimension(width, height);
        }
    }
}
