// Stands in for the support library's RecyclerView (com.android.support:recyclerview-v7), which the
// SlidingUpPanelLayout library asks for the scroll position of a scrollable panel child. The app's views are
// androidx or framework views, never one of these; the members hand on to the view's children.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    public abstract Adapter getAdapter();

    public abstract LayoutManager getLayoutManager();

    public int getChildLayoutPosition(View child) {
        return indexOfChild(child);
    }

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public static class LayoutManager {
        public int getDecoratedTop(View child) {
            return child.getTop();
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom();
        }

        public int getDecoratedMeasuredHeight(View child) {
            return child.getMeasuredHeight();
        }
    }
}
