package app.dictionary.core;

import android.content.res.Resources;

/**
 * Sizes of the list layouts, in pixels of the screen.
 */
public class Dimensions {
    /** The indent of one level of a hierarchical list: 24dp. */
    public static final int indent = Math.round(24 * Resources.getSystem().getDisplayMetrics().density);
}
