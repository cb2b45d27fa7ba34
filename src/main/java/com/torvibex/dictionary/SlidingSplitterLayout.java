/*
 * Builds a two-pane layout on PercentRelativeLayout, with an optional draggable divider between
 * its first two children. The constructor reads sizes, colours and weights from styled attributes.
 * Inflation then attaches the pages, anchoring the right page after the left one. When sliding is
 * enabled, it inserts a coloured line and a touch handle between them. Dragging the handle sets an
 * explicit pixel width on the left page and records it as a fraction of the screen width. A
 * configuration change uses that fraction to rebuild the width, and both paths keep each page at
 * least minPageWidth wide.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.catalog.AppUtils;
import app.catalog.ResourceIds;

import com.oup.elt.peu4e.R;

/**
 * Both pages must carry view ids, because the RIGHT_OF rules anchor them by getLeftPage().getId().
 */
public class SlidingSplitterLayout extends PercentRelativeLayout {
    public static final int transparentColor = Color.parseColor("#00000000");
    public static final int redColor = Color.parseColor("#ff0000");

    public View leftPage;
    public View rightPage;

    public SplitterLine splitterLine;
    public SplitterHandle splitterHandle;

    public int lineColor;
    public int dragColor;
    public int lineWidth;
    public int lineMargin;
    public int minPageWidth;

    public int handleWidth;
    public int handleHeight;
    public float handleOffset;
    public Drawable handleDrawable;

    public float leftWeight;
    public float rightWeight;

    /**
     * Left page width divided by screen width, which onConfigurationChanged uses to rebuild the
     * pixel width.
     */
    public float leftWidthFraction;

    public boolean slidable;

    public SlidingSplitterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attrsArray = context.obtainStyledAttributes(attrs, ResourceIds.SliderSplitterLayout);
        // Attributes are read by index into ResourceIds.SliderSplitterLayout, so these numbers
        // must match that array's order.
        slidable = attrsArray.getBoolean(6, false);
        minPageWidth = (int) attrsArray.getDimension(5, AppUtils.dpToPx(200));
        int leftPageWeight = attrsArray.getInteger(0, -1);
        int rightPageWeight = attrsArray.getInteger(7, -1);
        // The two weights are normalised to fractions of their sum, so left 1 and right 3 give a
        // total of 4 and percents of 0.25 and 0.75. A missing weight stays -1, which leaves
        // percent sizing off for that page.
        int totalWeight = leftPageWeight + rightPageWeight;
        leftWeight = leftPageWeight >= 0 ? (float) leftPageWeight / totalWeight : -1;
        rightWeight = rightPageWeight >= 0 ? (float) rightPageWeight / totalWeight : -1;

        lineColor = attrsArray.getColor(2, transparentColor);
        dragColor = attrsArray.getColor(1, redColor);
        lineWidth = (int) attrsArray.getDimension(4, AppUtils.dpToPx(1));
        lineMargin = (int) attrsArray.getDimension(3, 0);

        handleDrawable = attrsArray.getDrawable(9);
        if (handleDrawable == null)
            handleDrawable = getResources().getDrawable(R.drawable.splitter_slider);
        handleWidth = (int) attrsArray.getDimension(11, AppUtils.dpToPx(30));
        handleHeight = (int) attrsArray.getDimension(10, AppUtils.dpToPx(30));
        handleOffset = attrsArray.getFraction(8, 1, 1, 0.1f);
        attrsArray.recycle();

        // Seeds the fraction from the minimum width, so 200 px on a 1000 px screen gives 0.2,
        // until a drag replaces it.
        leftWidthFraction = (float) minPageWidth / getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Thin full-height divider placed just after the left page.
     */
    private class SplitterLine extends View {
        public SplitterLine() {
            super(SlidingSplitterLayout.this.getContext());
            setId(R.id.splitter_line);
            setBackgroundColor(getLineColor(SlidingSplitterLayout.this));

            LayoutParams layoutParams = new LayoutParams(getLineWidth(SlidingSplitterLayout.this), LayoutParams.MATCH_PARENT);
            // getLeftPage returns the page set in attachPages, so this view may only be built
            // after that assignment.
            layoutParams.addRule(RIGHT_OF, getLeftPage(SlidingSplitterLayout.this).getId());
            layoutParams.leftMargin = getLineMargin(SlidingSplitterLayout.this);
            setLayoutParams(layoutParams);

            // align the right page with the right edge of the splitter line
            LayoutParams rightPageParams = (LayoutParams) getRightPage(SlidingSplitterLayout.this).getLayoutParams();
            // Re-anchors the right page from the left page to this line, so the line sits between
            // the two pages.
            rightPageParams.addRule(RIGHT_OF, getId());
            getRightPage(SlidingSplitterLayout.this).setLayoutParams(rightPageParams);
        }
    }

    private class SplitterHandle extends View {
        public float touchStartX;
        /**
         * Pixel width of the left page when the drag began; each move is measured from it, not
         * from the previous move.
         */
        public int startWidth;

        public SplitterHandle() {
            super(SlidingSplitterLayout.this.getContext());
            setBackgroundDrawable(getHandleDrawable(SlidingSplitterLayout.this));
            updateLayout();
        }

        /**
         * Called again after configuration changes, because the bottom margin depends on the
         * current screen height.
         */
        public void updateLayout() {
            LayoutParams layoutParams = new LayoutParams(getHandleWidth(SlidingSplitterLayout.this), getHandleHeight(SlidingSplitterLayout.this));
            layoutParams.addRule(RIGHT_OF, getSplitterLine(SlidingSplitterLayout.this).getId());
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.bottomMargin = (int) (getHandleOffset(SlidingSplitterLayout.this) * getResources().getDisplayMetrics().heightPixels);
            // Shifts the handle left by half the line plus half its own width so it centres on the
            // line, so a 2 px line and a 30 px handle give -1 - 15 = -16.
            layoutParams.leftMargin = -getLineWidth(SlidingSplitterLayout.this) / 2 - getHandleWidth(SlidingSplitterLayout.this) / 2;
            setLayoutParams(layoutParams);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            int action = motionEvent.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Clears both percent widths so the explicit pixel width set by moveSplitter
                    // governs the left page during the drag.
                    setPagesLayoutWidthPercent(-1, -1);
                    touchStartX = motionEvent.getRawX();
                    // save start width value
                    LayoutParams layoutParams = (LayoutParams) getLeftPage(SlidingSplitterLayout.this).getLayoutParams();
                    startWidth = layoutParams.width;
                    getLeftPage(SlidingSplitterLayout.this).setLayoutParams(layoutParams);
                    getSplitterLine(SlidingSplitterLayout.this).setBackgroundColor(getDragColor(SlidingSplitterLayout.this));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Uses raw screen coordinates, which stay stable while the handle itself moves
                    // under the finger.
                    float dX = motionEvent.getRawX() - touchStartX;
                    moveSplitter(SlidingSplitterLayout.this, dX, startWidth);
                    break;
                case MotionEvent.ACTION_UP:
                    getSplitterLine(SlidingSplitterLayout.this).setBackgroundColor(getLineColor(SlidingSplitterLayout.this));
                    break;
            }

            // Returning true claims the gesture, so later MOVE and UP events keep arriving here.
            return true;
        }
    }

    @Override
    public void onFinishInflate() {
        // Runs before super so the first two inflated children get their rules and splitter before
        // the layout is finished.
        attachPages(slidable, leftWeight, rightWeight, getChildAt(0), getChildAt(1));
        super.onFinishInflate();
    }

    public final void attachPages(boolean isSplitterNeeded, float left, float right, View leftPage, View rightPage) {
        this.leftPage = leftPage;
        this.rightPage = rightPage;

        // align the right page with the right edge of the left page
        LayoutParams rightPageParams = (LayoutParams) rightPage.getLayoutParams();
        rightPageParams.addRule(RIGHT_OF, leftPage.getId());
        rightPage.setLayoutParams(rightPageParams);

        // Before the first layout pass getWidth() is 0, so at inflation the layout-params width
        // decides whether the minimum is enforced.
        if (leftPage.getLayoutParams().width < minPageWidth && leftPage.getWidth() < minPageWidth)
            setLeftPageWidth(minPageWidth);

        // Runs after the minimum-width step, and a weight of -1 leaves that page's pixel width in
        // effect.
        setPagesLayoutWidthPercent(left, right);

        if (isSplitterNeeded) {
            splitterLine = new SplitterLine();
            addView(splitterLine);
            splitterHandle = new SplitterHandle();
            addView(splitterHandle);
        } else {
            removeView(splitterLine);
            removeView(splitterHandle);
        }
    }

    /**
     * Declines a move that would leave either page at or below minPageWidth. The right page is the
     * screen width minus the left width and the line, and the layout's own width is not used.
     */
    public static void moveSplitter(SlidingSplitterLayout layout, float dX, float startLeftWidth) {
        if (layout.leftPage == null || layout.rightPage == null)
            return;

        int screenWidth = layout.getResources().getDisplayMetrics().widthPixels;
        int newWidth = (int) (startLeftWidth + dX);

        // For example, on a 1000 px screen with a 2 px line and a 200 px minimum, new widths from
        // 201 to 797 are accepted.
        if (newWidth <= layout.minPageWidth || screenWidth - newWidth - layout.lineWidth <= layout.minPageWidth)
            return;

        layout.setLeftPageWidth(newWidth);
        // Keeps the fraction current so a later rotation reproduces the dragged position.
        layout.setLeftFraction(newWidth);
    }

    public void setPagesLayoutWidthPercent(float left, float right) {
        LayoutParams layoutParams = (LayoutParams) leftPage.getLayoutParams();
        layoutParams.getPercentLayoutInfo().widthPercent = left;
        leftPage.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) rightPage.getLayoutParams();
        layoutParams.getPercentLayoutInfo().widthPercent = right;
        rightPage.setLayoutParams(layoutParams);
    }


    /**
     * Static accessors taking the layout explicitly; the inner views and moveSplitter read the
     * layout's settings through them.
     */
    public static int getLineColor(SlidingSplitterLayout layout) {
        return layout.lineColor;
    }

    public static int getLineWidth(SlidingSplitterLayout layout) {
        return layout.lineWidth;
    }

    public static int getDragColor(SlidingSplitterLayout layout) {
        return layout.dragColor;
    }

    public static View getLeftPage(SlidingSplitterLayout layout) {
        return layout.leftPage;
    }

    public static int getLineMargin(SlidingSplitterLayout layout) {
        return layout.lineMargin;
    }

    public static View getRightPage(SlidingSplitterLayout layout) {
        return layout.rightPage;
    }

    public static Drawable getHandleDrawable(SlidingSplitterLayout layout) {
        return layout.handleDrawable;
    }

    public static int getHandleWidth(SlidingSplitterLayout layout) {
        return layout.handleWidth;
    }

    public static int getHandleHeight(SlidingSplitterLayout layout) {
        return layout.handleHeight;
    }

    public static SplitterLine getSplitterLine(SlidingSplitterLayout layout) {
        return layout.splitterLine;
    }

    public static float getHandleOffset(SlidingSplitterLayout layout) {
        return layout.handleOffset;
    }

    private void setLeftPageWidth(int width) {
        LayoutParams layoutParams = (LayoutParams) leftPage.getLayoutParams();
        layoutParams.width = width;
        leftPage.setLayoutParams(layoutParams);
    }

    public final void setLeftFraction(float width) {
        this.leftWidthFraction = width / getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: on a 1000 px screen, a fraction of 0.3 with a 2 px line and a 200 px minimum
        // keeps 300. On 600 px, a fraction of 0.8 gives 480, which leaves 118 for the right page,
        // so it is cut to 398. On 380 px neither page can keep 200, so each gets 189.
        int newSceenWidth = getResources().getDisplayMetrics().widthPixels;
        // keep the ratio of the left page across configuration changes
        // in case of left page get smaller than minPageWidth, restore it to minPageWidth
        int newWidth = (int) (newSceenWidth * leftWidthFraction);
        if (newSceenWidth - newWidth - lineWidth < minPageWidth) {
            newWidth = newSceenWidth - minPageWidth - lineWidth;

            // if both pages can't keep the minimum width, split the screen evenly
            if (newWidth < minPageWidth)
                newWidth = (newSceenWidth - lineWidth) / 2;
        } else if (newWidth <= minPageWidth) {
            newWidth = minPageWidth;
        }
        setLeftPageWidth(newWidth);
        // The handle exists only when sliding was enabled in attachPages.
        if (splitterHandle != null)
            splitterHandle.updateLayout();
    }

    /**
     * Re-runs attachPages with the weights read from the attributes, toggling the splitter at
     * runtime.
     */
    public void setup(boolean slidable) {
        attachPages(slidable, leftWeight, rightWeight, getChildAt(0), getChildAt(1));
    }

    /**
     * Like the one-argument setup, but with caller-given percent widths, which are not normalised
     * the way the constructor's weights are.
     */
    public void setup(boolean slidable, float leftWeight, float rightWeight) {
        attachPages(slidable, leftWeight, rightWeight, getChildAt(0), getChildAt(1));
    }
}
