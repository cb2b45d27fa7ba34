package app.dictionary.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.oup.elt.peu4e.R;

/**
 * A popup panel shown next to an anchor with an arrow pointing at it; its content is inflated from a layout
 * that holds the two arrows (arrow_up, arrow_down) and a scroller (scroll) around the panel's views.
 */
public class QuickActionPanel implements PopupWindow.OnDismissListener {

    public interface DismissListener {
        void onDismissed();
    }

    public final PopupWindow window;
    public final WindowManager windowManager;
    public final View rootView;
    public final View contentView;
    public final View scroller;
    public final ImageView arrowUp;
    public final ImageView arrowDown;
    public Drawable background;
    public boolean dismissed = true;
    public int cachedWidth;
    public DismissListener dismissListener;

    public QuickActionPanel(Context context, int layoutId) {
        window = new PopupWindow(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        rootView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = rootView;
        scroller = rootView.findViewById(R.id.scroll);
        arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
    }

    public void dismiss() {
        window.dismiss();
    }

    @Override
    public void onDismiss() {
        dismissed = true;
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
