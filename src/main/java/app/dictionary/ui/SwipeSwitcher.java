/*
 * Drives a two-page ViewSwitcher of web-view layouts for swiping between pages. The constructor
 * builds both pages up front, giving each a popup draw callback, filling listener, pinch and
 * gesture detectors and, when the host lacks menu support, a tablet toolbar, then installs the
 * view factory. advance shows the other page and tells each listener which holder is now current;
 * currentInner and nextInner find holders by matching the switcher's children against the two
 * stored layouts.
 */
package app.dictionary.ui;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.TranslationSwipeFragment;
import app.dictionary.toolbar.TabletToolbar;
import app.dictionary.toolbar.ToolbarController;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

import java.util.ArrayList;
import java.util.List;

public class SwipeSwitcher {

    public final ViewSwitcher switcher;
    public final List<PageHolder> innerViews;
    /**
     * advance calls only onSwitchedTo on these listeners; nothing in this class calls onSwitched.
     */
    public final List<SwitchListener> listeners = new ArrayList<SwitchListener>();
    public final ViewSwitcher.ViewFactory factory = new SwitcherViewFactory(this);

    public boolean switching = false;

    public SwipeSwitcher(ViewSwitcher switcher, LayoutInflater inflater,
            TranslationSwipeFragment.WordSwipeListener listener, ToolbarController controller,
            View.OnClickListener clickListener) {
        final List<PageHolder> innerViews = new ArrayList<PageHolder>();
        // Exactly two pages are built, the number of children a ViewSwitcher holds.
        for(int i = 0; i < 2; i++) {
            final SwitcherLayout view = (SwitcherLayout) inflater.inflate(R.layout.theme_web_view, null);
            // The layout is inflated with a null parent, which drops its root layout params, so
            // match-parent params are set here explicitly.
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            setupPopupCallback(view);
            view.setFillingListener(listener);

            ScaleGestureDetector scaleGestureDetector =
                    new ScaleGestureDetector(inflater.getContext(), new ScaleHandler(view));
            view.setScaleGestureDetector(scaleGestureDetector);

            final GestureDetector clickDetector =
                    new GestureDetector(inflater.getContext(), new GestureHandler(view));
            view.setGestureDetector(clickDetector);

            final WebView webView = (WebView) view.findViewById(R.id.web);
            // helper is null whenever the host supports a menu, so code reading PageHolder.helper
            // must allow for null.
            final TabletToolbar helper =
                    controller.host.supportsMenu() ? null : controller.createTabletToolbar(view, webView, clickListener);

            innerViews.add(new PageHolder(view, webView, helper));
        }
        this.innerViews = innerViews;
        this.switcher = switcher;
        // setFactory has the factory create the switcher's two children right away, and
        // currentInner and nextInner later expect those children to be the layouts in innerViews.
        this.switcher.setFactory(factory);
    }



    public void advance() {
        // After showNext the old next view is current, so currentInner returns the page just
        // shown.
        switcher.showNext();
        for(SwitchListener listener: listeners) {
            listener.onSwitchedTo(currentInner());
        }
    }

    public static void setupPopupCallback(View view) {
        final View popupParent = view.findViewById(R.id.popup_panel);
        final WebView web = (WebView) view.findViewById(R.id.web);
        if(popupParent != null && web != null) {
            web.setOnDrawCallback(new PopupPanelDrawCallback(popupParent));
        }
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        public final SwitcherLayout layout;

        public GestureHandler(SwitcherLayout layout) {
            this.layout = layout;
        }

        @Override
        public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
            // Either event may be null, so the layout only gets complete pairs; true is returned
            // regardless.
            if(event != null && event1 != null) {
                layout.handleSwipeEnd(event, event1, velocityX, velocityY);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(e1 != null && e2 != null) {
                layout.trackDrag(e1, e2,  distanceX, distanceY);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            if(event != null) {
                layout.resetGesture(event);
            }
            // Returning true from onDown is what lets the detector go on to report scrolls and
            // flings for this gesture.
            return true;
        }
    }

    private class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Running sum of per-step scale changes since onScaleBegin, not a product: steps of 1.1
         * then 1.1 give 0.2, while the combined zoom is 1.21.
         */
        public float scale = 0f;
        public final SwitcherLayout layout;

        public ScaleHandler(SwitcherLayout layout) {
            this.layout = layout;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale += ( detector.getScaleFactor() - 1);
            layout.notifyPinchScale(scale);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scale = 0f;
            layout.notifyPinchStart();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            layout.hideSwipeHint();
        }

    }
    /**
     * Returns the inner view holder which is being displayed at the moment.
     * Should never return null.
     */
    public PageHolder currentInner() {
        final List<PageHolder> views = innerViews;
        for(PageHolder holder: views) {
            // Layouts are matched with equals against the switcher's current child; a child that
            // is not one of the two stored layouts makes this throw.
            if (holder.layout.equals(switcher.getCurrentView())) {
                return holder;
            }
        }
        throw new IllegalStateException("ViewSwitcher must contains only views from mInnerViews");
    }

    public PageHolder nextInner() {
        final List<PageHolder> views = innerViews;
        for(PageHolder holder: views) {
            if (holder.layout.equals(switcher.getNextView())) {
                return holder;
            }
        }
        throw new IllegalStateException("ViewSwitcher must contains only views from mInnerViews");
    }


    /**
     * Groups one page's layout, its web view and its tablet toolbar.
     */
    public static class PageHolder {
        public final WebView webView;
        public final SwitcherLayout layout;
        public final TabletToolbar helper;

        public PageHolder(SwitcherLayout layout, WebView webView, TabletToolbar helper) {
            this.webView = webView;
            this.layout = layout;
            this.helper = helper;
        }
    }

    public interface SwitchListener {
        void onSwitched();
        void onSwitchedTo(PageHolder holder);
    }

}
