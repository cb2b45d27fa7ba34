/*
 * Arranges child views left to right in rows, starting a new row when a child would pass the right
 * padding edge or when the previous child asks for a break. onMeasure works out every child's
 * position and stores it as x and y in its FlowLayoutParams. onLayout only reads those values, so
 * a measure pass must come before each layout. Optional debug drawing marks per-child spacing and
 * breaks, and the gameOver flag makes the layout take over all touch events.
 */
package com.evrivo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.catalog.ResourceIds;

public class FlowLayout extends ViewGroup {

    /**
     * While true, onInterceptTouchEvent returns true, so touch events are taken by this layout
     * instead of being passed to its children.
     */
    public boolean gameOver = false;
    public boolean debugDraw = false;

    public static class FlowLayoutParams extends ViewGroup.LayoutParams {

        /**
         * Gap in pixels after this child; -1 (the XML default) means use the layout's
         * horizontalSpacing. The width/height constructor leaves it at 0, so params made in code
         * get no gap rather than the default.
         */
        public int spacing;
        /**
         * When set, the next child starts a new row, but only while the width measure mode is not
         * UNSPECIFIED.
         */
        public boolean hasBreak;

        /**
         * Written by onMeasure and read by onLayout, in this layout's coordinates with padding
         * already included.
         */
        public int x, y;

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray attributeArray = context.obtainStyledAttributes(attrs, ResourceIds.FlowLayout_LayoutParams);

            try {
                // index 1: spacing, index 0: line break
                spacing = attributeArray.getDimensionPixelSize(1, -1);
                hasBreak = attributeArray.getBoolean(0, false);
            }
            finally {
                attributeArray.recycle();
            }
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    public int horizontalSpacing;
    public int verticalSpacing;

    /**
     * Every constructor calls this, so paint exists before drawChild can use it.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, ResourceIds.FlowLayout);
        try {
            // index 0: horizontal spacing, index 1: vertical spacing
            horizontalSpacing = attributeArray.getDimensionPixelSize(0, 0);
            verticalSpacing = attributeArray.getDimensionPixelSize(1, 0);
        } finally {
            attributeArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2.0f);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams), which keeps only width and height.
        return p instanceof FlowLayoutParams;
    }

    public Paint paint;

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {

        boolean more = super.drawChild(canvas, child, drawingTime);
        FlowLayoutParams layoutParams = (FlowLayoutParams)child.getLayoutParams();

        // Draws a bracket at the child's vertical center: an 8 px tick at its right edge, a line
        // as long as the spacing, and a tick at the far end.
        if (debugDraw && layoutParams.spacing > 0) {
            float lineX = (float)child.getRight();
            float startY = (float)child.getTop() + ((float)child.getHeight() / 2.0f);
            float endY = startY + 4;
            startY -= 4;
            canvas.drawLine(lineX, startY, lineX, endY, paint);
            canvas.drawLine(lineX, startY + 4, lineX + layoutParams.spacing, startY + 4, paint);
            canvas.drawLine(lineX + layoutParams.spacing, startY, lineX + layoutParams.spacing, endY, paint);
        }
        // Break marker: an L shape that runs 6 px down from the center of the right edge, then 6
        // px to the right.
        if (debugDraw && layoutParams.hasBreak) {
            float lineX = (float)child.getRight();
            float startY = (float)child.getTop() + ((float)child.getHeight() / 2.0f);
            float endY = startY;
            endY += 6;
            canvas.drawLine(lineX, startY, lineX, endY, paint);
            canvas.drawLine(lineX, endY, lineX + 6, endY, paint);

        }
        return more;
    }

    @Override
    public FlowLayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT);
    }

    @Override
    public FlowLayoutParams generateLayoutParams(LayoutParams p) {
        return new FlowLayoutParams(p.width, p.height);
    }

    @Override
    public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(gameOver) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);
            FlowLayoutParams layoutParams = (FlowLayoutParams)child.getLayoutParams();
            int left = layoutParams.x;
            int top = layoutParams.y;

            int right = left + child.getMeasuredWidth();
            // The bottom edge is taken from y, the same value used for the top.
            int bottom = layoutParams.y + child.getMeasuredHeight();

            child.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A limit in the same coordinates as rowLeft, which starts at the left padding. For
        // example, with width 300 and right padding 10, rowLeft 250 and a 60 px child give 310 >
        // 290, so the child wraps.
        int boundsWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Assumes the parent supplies MarginLayoutParams; its topMargin is added to the measured
        // height.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

        // With an UNSPECIFIED width there is no wrapping: all children stay in one row and break
        // flags are ignored.
        boolean includeLimit = widthMode != MeasureSpec.UNSPECIFIED;

        int clientTop = getPaddingTop();
        int clientLeft = getPaddingLeft();

        int rowLeft = clientLeft;
        int rowTop = clientTop;
        int rowHeight = 0;

        int childCount = this.getChildCount();
        int boxWidth = 0;
        int spacingNext = 0;

        FlowLayoutParams springLayoutParams;
        View child;

        boolean breakLine = false;

        for (int i = 0; i < childCount; i++) {

            child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            springLayoutParams = (FlowLayoutParams) child.getLayoutParams();

            spacingNext = horizontalSpacing;
            if (springLayoutParams.spacing >= 0) {
                spacingNext = springLayoutParams.spacing;
            }

            if (includeLimit) {
                // A child wider than the limit still gets placed, alone at the start of a new row,
                // because rowLeft resets to clientLeft.
                if (breakLine || rowLeft + child.getMeasuredWidth() > boundsWidth) {
                    boxWidth = Math.max(boxWidth, rowLeft - spacingNext);
                    rowLeft = clientLeft;
                    rowTop += rowHeight + verticalSpacing;
                    rowHeight = 0;
                }
            }

            springLayoutParams.x = rowLeft;
            springLayoutParams.y = rowTop;

            // Advances past the child and its gap. For example, rowLeft 10 with an 80 px child and
            // spacing 8 gives 98.
            rowLeft += child.getMeasuredWidth() + spacingNext;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            // Takes effect on the next iteration, so the break falls after this child.
            breakLine = springLayoutParams.hasBreak;

        }

        boxWidth = Math.max(boxWidth, rowLeft - spacingNext);

        // boxWidth already includes the left padding, so only the right padding is added. rowTop
        // already holds the top padding plus earlier rows. resolveSize then fits each value to its
        // spec.
        this.setMeasuredDimension(
                resolveSize(boxWidth + this.getPaddingRight(), widthMeasureSpec),
                resolveSize(rowTop + rowHeight + this.getPaddingBottom() + marginLayoutParams.topMargin, heightMeasureSpec));
    }

    /**
     * Turns on or off the touch interception checked in onInterceptTouchEvent.
     */
    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }
}
