package app.dictionary.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.snackbar.SnackbarLayoutCallback;

import com.evrivo.widget.SnackbarLayout;
import com.oup.elt.peu4e.R;

/**
 * A message bar at the bottom of a screen with an optional action, shown for a time in milliseconds.
 */
public class Snackbar implements Runnable {

    public interface DismissCallback {
        void onDismissed(Snackbar snackbar);
    }

    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ACTION = 1;
    public static final int DISMISS_EVENT_TIMEOUT = 2;
    public static final int DISMISS_EVENT_MANUAL = 3;

    public final ViewGroup parent;
    public final LinearLayout view;
    public final TextView messageView;
    public final Button actionView;
    public final int duration;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DismissCallback dismissCallback;
    public int dismissEvent = -1;
    public boolean shown;

    public Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        SnackbarLayout layout = (SnackbarLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.design_layout_snackbar, parent, false);
        view = layout;
        messageView = layout.getMessageView();
        messageView.setText(text);
        actionView = layout.getActionView();
    }

    /**
     * A snackbar at the bottom of the given view, or of the nearest frame that holds it.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findParent(view), text, duration);
    }

    public static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof ViewGroup) {
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public Snackbar setText(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (text == null || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setText(text);
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dispatchDismiss(DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        // the bar slides in once it is laid out
        view.setVisibility(View.INVISIBLE);
        ((SnackbarLayout) view).setOnLayoutChangeListener(new SnackbarLayoutCallback(this));
        if (parent instanceof FrameLayout) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (duration > 0) {
            handler.postDelayed(this, duration);
        }
    }

    public void dismiss() {
        dispatchDismiss(DISMISS_EVENT_MANUAL);
    }

    public void dispatchDismiss(int event) {
        handler.removeCallbacks(this);
        if (dismissEvent != -1) {
            return;
        }
        dismissEvent = event;
        if (shown) {
            parent.removeView(view);
            shown = false;
        }
        if (dismissCallback != null) {
            dismissCallback.onDismissed(this);
        }
    }

    @Override
    public void run() {
        dispatchDismiss(DISMISS_EVENT_TIMEOUT);
    }
}
