/*
 * A FrameLayout measured as a square: onMeasure passes the width spec for both dimensions, so its
 * height always follows its width.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FitWidthSquareLayout extends FrameLayout {

    public FitWidthSquareLayout(Context context) {
        super(context);
    }

    public FitWidthSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
