package app.catalog;

import com.oup.elt.peu4e.R;

/**
 * The attribute sets of the app's own views, as obtainStyledAttributes reads them.
 */
public class ResourceIds {
    /** 0: downloadIcon (drawable), 1: downloadText (string). */
    public static final int[] DownloadButton = R.styleable.DownloadButton;

    /** 0: layout_break (boolean), 1: layout_spacing (dimension). */
    public static final int[] FlowLayout_LayoutParams = R.styleable.FlowLayout_LayoutParams;

    /** 0: horizontalSpacing, 1: verticalSpacing (dimensions). */
    public static final int[] FlowLayout = R.styleable.FlowLayout;

    /** 0: android:maxWidth, 1: maxActionInlineWidth (dimensions). */
    public static final int[] SnackbarLayout = R.styleable.SnackbarLayout;

    /**
     * 0: leftPageWeight (integer), 1: dragColor, 2: lineColor (colors), 3: lineMargin, 4: lineWidth,
     * 5: minPageWidth (dimensions), 6: slidable (boolean), 7: rightPageWeight (integer),
     * 8: handleOffset (fraction), 9: handleDrawable (drawable), 10: handleHeight, 11: handleWidth (dimensions).
     */
    public static final int[] SliderSplitterLayout = R.styleable.SliderSplitterLayout;

    /** The grid's cell attributes (column count, row and column span). */
    public static final int[] ICGridLayout_Layout = R.styleable.ICGridLayout_Layout;
}
