/*
 * A compound widget that inflates the download_button layout into itself and shows download
 * controls for one catalog component of a product: a download button, a pause button, two status
 * texts and a progress bar. Each constructor builds the Views holder, which hides the widget and
 * every part. bind then installs the click listeners and, for components that are not
 * dictionaries, calls updateState. updateState asks BaseDownloadManager for the state and reveals
 * only the parts that state needs. Making a part visible through Views also shows the whole widget
 * and runs the optional, weakly held appear callback, and setComponent should come before bind
 * because both bind and updateState read the component.
 */
package com.evrivo.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ResourceIds;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.store.panel.PurchasePanel;
import app.util.TextFormat;
import app.dictionary.ui2.BrandSpecs;
import core.extra.widget.DownloadClickListener;
import core.extra.widget.PauseClickListener;
import core.extra.widget.PurchaseListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import app.download2.DownloadStatus;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class DownloadButton extends LinearLayout {

    /**
     * Shows a tagged purchase message and returns true when the product is not owned; for an owned
     * product it shows nothing and returns false. The activity must be a FragmentActivity or the
     * cast fails.
     */
    public static boolean promptPurchase(Activity activity, Product2 product, PurchasePanel panel) {
        boolean didPrompt = !product.isOwned();
        if (didPrompt) {
            AppUtils.showTaggedMessage((FragmentActivity)activity,
                    activity.getString(R.string.promo_buy_to_get_sound_message),
                    new PurchaseListener(panel));
        }
        return didPrompt;
    }

    /**
     * Holds the child views found after inflation and starts with the whole widget and every child
     * set to GONE.
     */
    private static class Views {
        public final Button download;
        public final Button pause;
        public final TextView statusLeft;
        public final TextView statusRight;
        public final ProgressBar progressBar;

        public final DownloadButton owner;

        public Views(DownloadButton owner) {
            this.owner = owner;

            owner.setVisibility(View.GONE);

            this.download = (Button)owner.findViewById(R.id.download);
            download.setVisibility(View.GONE);

            this.pause = (Button)owner.findViewById(R.id.pause);
            pause.setVisibility(View.GONE);

            this.statusLeft = (TextView)owner.findViewById(R.id.status_left);
            statusLeft.setVisibility(View.GONE);

            this.statusRight = (TextView)owner.findViewById(R.id.status_right);
            statusRight.setVisibility(View.GONE);

            this.progressBar = (ProgressBar)owner.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Sets one child's visibility. When that is VISIBLE it also shows the owner and runs the
         * appear callback if it has not been collected. Hiding a child never hides the owner.
         */
        public void setViewVisibility(View view, int visibility) {
            view.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                owner.setVisibility(visibility);
                Runnable callback = owner.appearCallback.get();
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }
    /**
     * Inflates with the widget as attached parent, so the child ids can be found on the widget
     * itself before Views looks them up.
     */
    public static Views createViews(Context context, DownloadButton view) {
        LayoutInflater.from(context)
                .inflate(R.layout.download_button, view);
        return new Views(view);
    }

    public final Views views;

    /**
     * Component whose state and URL this widget shows; bind reads its size for non-collection
     * products, so it must be set before bind in that case.
     */
    public ComponentItem component;
    /**
     * Held weakly so the widget does not keep the callback alive; the caller must keep its own
     * reference for the callback to keep firing.
     */
    public WeakReference<Runnable> appearCallback = new WeakReference<>(null);

    public DownloadButton(Context context) {
        super(context);
        views = createViews(context, this);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        views = createViews(context, this);
        applyAttributes(context, attrs, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        views = createViews(context, this);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        views = createViews(context, this);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hides the widget and every child directly rather than through setViewVisibility, so no
     * appear callback runs.
     */
    public void hideAll() {
        setVisibility(View.GONE);
        views.download.setVisibility(View.GONE);
        views.pause.setVisibility(View.GONE);
        views.statusLeft.setVisibility(View.GONE);
        views.statusRight.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.GONE);
    }

    public void bind(final PurchasePanel purchasePanel,
            final ActionBarActivity activity,
            final Product2 product,
            final Runnable callback) {

        // Only single products get a size-based label; collections keep the text from attributes
        // or the layout.
        if (!product.isCollection()) {
            Button button = views.download;
            Context context = getContext();
            ComponentItem component = this.component;
            views.download.setText(BaseDownloadManager.buildDownloadLabel(
                    context,
                    true,
                    product,
                    component,
                    button,
                    0.9f,
                    0.8f,
                    false,
                    component.size));
        }

        views.download.setOnClickListener(new DownloadClickListener(this, activity, product, purchasePanel, callback));
        views.pause.setOnClickListener(new PauseClickListener(this, product, callback));
        ComponentItem component = this.component;
        // A null component and dictionary components skip updateState, so the widget stays as
        // Views left it, hidden unless something else showed a part.
        if (component != null && component.type != ComponentItem.ComponentType.DICT) {
            updateState(product);
        }
    }

    /**
     * Reveals the views for the current state and returns that state. It never hides anything, so
     * parts shown for an earlier state stay visible unless hideAll runs first.
     */
    public BaseDownloadManager.BaseState updateState(Product2 product) {
        BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, component);
        // branches go by the declaration order of BaseState
        switch (state.ordinal()) {
            // First state: only the download button is shown.
            case 0: {
                views.setViewVisibility(views.download, View.VISIBLE);
                break;
            }
            // The second and third states change no view.
            case 1:
            case 2:
                // nothing to do.
                break;

            // Fourth state, an active download: the status entry is looked up by the component
            // URL.
            case 3: {
                BaseDownloadManager downloadManager = BaseDownloadManager.getInstance();
                DownloadStatus downloadInfo = downloadManager.pendingCallbacks.get(component.url);

                if (DownloadStatus.isProgressAvailable(downloadInfo)) {
                    views.statusLeft.setText(getContext().getString(R.string.download_size_of,
                            TextFormat.formatFileSize(downloadInfo.downloaded),
                            TextFormat.formatFileSize(downloadInfo.task.size)));

                    // Percent is downloaded over total, truncated: 2,500,000 of 10,000,000 bytes
                    // gives 25.0, shown as 25%.
                    int value = (int) (100.0 * ((double) downloadInfo.downloaded / (double) downloadInfo.task.size));
                    views.statusRight.setText(String.format(Locale.US, "%d%%", value));

                    views.setViewVisibility(views.statusRight, View.VISIBLE);
                    views.progressBar.setIndeterminate(false);
                    views.progressBar.setProgress(value);

                } else {
                    // Without progress data the brand's status text is shown and the bar runs
                    // indeterminately; the right-hand status text keeps whatever it last held.
                    views.statusLeft.setText(BrandSpecs.getInstance().getDownloadStatusText());
                    views.progressBar.setIndeterminate(true);
                }

                views.setViewVisibility(views.statusLeft, View.VISIBLE);
                views.setViewVisibility(views.progressBar, View.VISIBLE);
                views.setViewVisibility(views.pause, View.VISIBLE);

                break;
            }

            // Any later state value is rejected, so adding a constant to BaseState needs a
            // matching case here.
            default:
                throw new IllegalArgumentException();
        }

        return state;
    }

    public ComponentItem getComponent() {
        return component;
    }

    public void setComponent(ComponentItem item) {
        component = item;
    }

    private void setDownloadIcon(Drawable drawable) {
        views.download.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setDownloadIcon(int resource) {
        views.download.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    private void setDownloadText(CharSequence text) {
        views.download.setText(text);
    }

    public void setDownloadText(int resource) {
        views.download.setText(resource);
    }

    public void setOnAppearCallback(Runnable callback) {
        this.appearCallback = new WeakReference<>(callback);
    }

    /**
     * Reads the DownloadButton styleable with the given style defaults. Index 1 gives the button
     * text and index 0 an icon placed at the button's start, each applied only when set. The array
     * is recycled even if a setter throws.
     */
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, ResourceIds.DownloadButton, defStyleAttr, defStyleRes);

        try {
            // index 1: download text
            if (attributeArray.hasValue(1)) {
                setDownloadText(attributeArray.getText(1));
            }

            // index 0: download icon
            if (attributeArray.hasValue(0)) {
                setDownloadIcon(attributeArray.getDrawable(0));
            }
        }
        finally {
            attributeArray.recycle();
        }
    }
}
