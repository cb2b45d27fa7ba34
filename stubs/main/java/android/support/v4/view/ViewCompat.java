// Stands in for the support library's ViewCompat (com.android.support:support-v4), which the
// SlidingUpPanelLayout library calls; each call hands on to androidx's ViewCompat.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}
