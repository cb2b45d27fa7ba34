/*
 * A CardView that is always measured as a square as wide as the width it is offered. It has a tint
 * for the selected and pressed states, and its elevation and corner radius both equal the
 * inside_category_pad dimension. Both constructors apply the foreground first and then the card
 * style.
 */
package com.evrivo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;

public class FitWidthSquareCardViewLayout extends CardView {

    public FitWidthSquareCardViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.cardViewStyle);
        applyForeground();
        applyCardStyle();
    }

    public FitWidthSquareCardViewLayout(Context context) {
        super(context);
        applyForeground();
        applyCardStyle();
    }

    public final void applyCardStyle() {
        Resources res = getContext().getResources();
        // The same pixel size serves as both elevation and radius; compat padding reserves room
        // for the shadow, so the content sits inside an inset.
        float elevation = res.getDimensionPixelSize(ResourceUtils.getDimenId("inside_category_pad"));
        setCardElevation(elevation);
        setRadius(elevation);
        setUseCompatPadding(true);
        setPreventCornerOverlap(false);
        setContentPadding(0, 0, 0, 0);
        // Pressed and selected states come from the parent, so the tint follows the enclosing item
        // rather than touches on the card alone.
        setDuplicateParentStateEnabled(true);
    }

    public final void applyForeground() {
        StateListDrawable stateListBackground = new StateListDrawable();
        stateListBackground.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(getResources().getColor(R.color.item_foreground_color)));
        stateListBackground.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(getResources().getColor(R.color.item_foreground_color)));
        // 102 out of 255 gives the tint about 40 percent opacity.
        stateListBackground.setAlpha(102);
        setForeground(stateListBackground);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height equal the width under the
        // same measure mode.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
