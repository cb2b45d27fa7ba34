/*
 * Drives the purchase area of a product view: buy, enter-code, open, demo and restore buttons, a
 * pause button, status texts and a progress bar. Everything starts hidden. bind wires the click
 * handlers and shows the buy and enter-code buttons for unowned products. updateState shows the
 * open button from the main download button's state, and updatePanel shows the demo button or the
 * download progress from the dictionary base state. A view made visible through setViewVisible
 * also makes the panel root visible, so the panel stays hidden until some control is shown.
 */
package app.store.panel;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.analytics.AnalyticsAction;
import app.analytics.AnalyticsEvent;
import app.dictionary.ui2.BrandSpecs;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.util.TextFormat;
import app.download2.DownloadStatus;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;

public class PurchasePanel {
    public final View root;
    public final PurchaseButtons buttons;
    public final Button pauseButton;
    public final TextView stateText;
    public final TextView leftStatusText;
    public final TextView rightStatusText;
    public final ProgressBar progressBar;

    /**
     * Every view starts GONE. The state text may be absent from the layout and is hidden only when
     * it is found.
     */
    public PurchasePanel(View root) {
        this.root = root;
        this.root.setVisibility(View.GONE);
        this.buttons = new PurchaseButtons(root.findViewById(R.id.buy_container));
        this.pauseButton = (Button) root.findViewById(R.id.pause);
        this.pauseButton.setVisibility(View.GONE);
        this.stateText = (TextView) root.findViewById(R.id.state);
        if (this.stateText != null) {
            this.stateText.setVisibility(View.GONE);
        }
        this.leftStatusText = (TextView) root.findViewById(R.id.status_left);
        this.leftStatusText.setVisibility(View.GONE);
        this.rightStatusText = (TextView) root.findViewById(R.id.status_right);
        this.rightStatusText.setVisibility(View.GONE);
        this.progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Showing a view also shows the panel root. Other visibilities affect only the view, so hiding
     * every child never hides the root.
     */
    public void setViewVisible(View view, int visibility) {
        view.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            root.setVisibility(visibility);
        }
    }

    /**
     * Click handler for the five purchase buttons, holding the activity, product and callback set
     * by bindTarget. The activity and callback are held through weak references, so this object
     * keeps neither alive. Both references start empty, so clicks before bindTarget do nothing.
     */
    public class PurchaseButtons implements View.OnClickListener {
        public final Button enterCodeButton;
        public final Button buyButton;
        public final Button appButton;
        public final Button demoButton;
        public final Button restoreButton;
        public final View root;
        public WeakReference<ActionBarActivity> activityRef = new WeakReference<>(null);
        public Product2 product;
        public WeakReference<Runnable> runnableRef = new WeakReference<>(null);

        public PurchaseButtons(View root) {
            this.root = root;
            this.root.setVisibility(View.GONE);
            this.enterCodeButton = (Button)root.findViewById(R.id.enter_code);
            this.buyButton = (Button)root.findViewById(R.id.buy);
            this.appButton = (Button)root.findViewById(R.id.app);
            this.demoButton = (Button)root.findViewById(R.id.demo);
            this.restoreButton = (Button)root.findViewById(R.id.restore);
            // One shared listener serves all five buttons, and onClick tells them apart by view
            // id.
            for (View button : Arrays.asList(this.enterCodeButton, this.buyButton, this.appButton, this.demoButton, this.restoreButton)) {
                button.setVisibility(View.GONE);
                button.setOnClickListener(this);
            }
        }

        /**
         * Replaces any earlier target; bind calls it each time the panel is bound to a product.
         */
        public void bindTarget(ActionBarActivity activity, Product2 product, Runnable runnable) {
            this.activityRef = new WeakReference<>(activity);
            this.product = product;
            this.runnableRef = new WeakReference<>(runnable);
        }

        /**
         * LinearLayout orientation 0 is horizontal and 1 is vertical.
         */
        public void setOrientation2(int orientation) {
            ((LinearLayout)this.root).setOrientation(orientation);
        }

        @Override
        public void onClick(View v) {
            final ActionBarActivity activity = this.activityRef.get();
            Runnable runnable = this.runnableRef.get();
            // If the activity has been collected or no product is bound, the click is ignored.
            if (activity != null && this.product != null) {
                switch (v.getId()) {
                    case R.id.enter_code:
                        AppUtils.cachedProduct = null;
                        AppUtils.showTutorialDialog(activity);
                        break;
                    // Buy first asks the download manager to fetch the dictionary item if needed,
                    // then lets the brand settings try their own purchase flow. Only if that
                    // returns false does it fall back to the store purchase, using the delegate's
                    // product when the product uses a delegate.
                    case R.id.buy:
                        Product2 product = this.product;
                        AppUtils.cachedProduct = null;
                        BaseDownloadManager.getInstance().downloadIfNeeded(
                                product,
                                new ComponentItem[]{product.getDictionaryItem(true)}
                        );
                        if (!BrandSpecs.getInstance().tryPurchase(product, activity)) {
                            Utils.buyProduct(
                                    activity,
                                    product.usesDelegate()
                                            ? product.delegate.product
                                            : product
                            );
                        }
                        break;
                    // Open selects the dictionary when the base for getDictionaryItem(false) is in
                    // the ASSETS or DOWNLOADED state. In any other state it runs the bound
                    // callback.
                    case R.id.app:
                        Product2 product2 = this.product;
                        BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(
                                product2,
                                product2.getDictionaryItem(false)
                        );
                        if (state == BaseDownloadManager.BaseState.ASSETS || state == BaseDownloadManager.BaseState.DOWNLOADED) {
                            AppUtils.selectDictionary(activity, product2, state);
                        } else {
                            runnable.run();
                        }
                        break;
                    // Demo logs a DEMO analytics action, then checks the base for
                    // getDictionaryItem(true). ASSETS or DOWNLOADED opens the dictionary, MISSED
                    // shows a message whose continuation starts the dictionary download, and any
                    // other state runs the callback.
                    case R.id.demo:
                        Product2 product3 = this.product;
                        LaunchApplication.instance.getAnalytics().logAction(new AnalyticsEvent(product3), AnalyticsAction.DEMO);
                        BaseDownloadManager.BaseState state2 = BaseDownloadManager.getInstance().getBaseState(
                                product3,
                                product3.getDictionaryItem(true)
                        );
                        if (state2 == BaseDownloadManager.BaseState.ASSETS || state2 == BaseDownloadManager.BaseState.DOWNLOADED) {
                            AppUtils.selectDictionary(activity, product3, state2);
                        } else if (state2 == BaseDownloadManager.BaseState.MISSED) {
                            AppUtils.showMessageRunnable(
                                    activity,
                                    activity.getString(R.string.need_download_base_before_continue),
                                    new ShowDownloadRunnable(this, activity, product3)
                            );
                        } else {
                            runnable.run();
                        }
                        break;
                    // Restore runs the bound callback once the restore listener reports that it
                    // has finished.
                    case R.id.restore:
                        Utils.restorePurchases(activity, false, new RestoreCallback(this, runnable));
                        break;
                }
            }
        }

        /**
         * Shows the view, then the panel root, then this button container, so a visible button
         * always has visible parents.
         */
        public void setViewVisible(View view, int visibility) {
            PurchasePanel.this.setViewVisible(view, visibility);
            if (visibility == View.VISIBLE) {
                this.root.setVisibility(visibility);
            }
        }
    }

    /**
     * Binds click targets for a product and shows the purchase buttons that apply. A collection
     * counts as owned only when a product-group rule exists for it and is complete; other products
     * use isOwned. The pause button gets a BuyClickListener, and the main download button is
     * always bound.
     */
    public void bind(DownloadButtons mainDownPanel, DownloadButtons[] downloadPanels,
            ActionBarActivity activity, Product2 product, Runnable runnable) {
        boolean isOwned;
        if (product.isCollection()) {
            isOwned = Catalog.getInstance().getProductGroups().findRule(product) != null && Catalog.getInstance().getProductGroups().findRule(product).isComplete();
        } else {
            isOwned = product.isOwned();
        }
        boolean isInstallable = product.isPromoOnly();
        ProductFilter.PriceInfo priceInfo = product.getPriceInfo();
        this.buttons.bindTarget(activity, product, runnable);
        this.pauseButton.setOnClickListener(new BuyClickListener(this, product, runnable));
        mainDownPanel.button.bind(this, activity, product, runnable);
        // Buy and enter-code stay hidden for owned products and while the pause button is visible,
        // as it is after updatePanel shows a running download.
        if (!isOwned && this.pauseButton.getVisibility() != View.VISIBLE) {
            if (FeatureFlag.hasExtraEnterCode(product)) {
                this.buttons.setViewVisible(this.buttons.enterCodeButton, View.VISIBLE);
            }
            if (FeatureFlag.isBuyable(product)) {
                // A discount puts a styled title on the buy button and stacks the container
                // vertically. Without a discount, the brand's buy label is used and the container
                // is horizontal.
                if (priceInfo.discountPercent > 0) {
                    this.buttons.buyButton.setText(TextFormat.styleTitle(priceInfo, 11));
                    this.buttons.setOrientation2(1);
                } else {
                    this.buttons.buyButton.setText(BrandSpecs.getInstance().getBuyLabel(activity, priceInfo));
                    this.buttons.setOrientation2(0);
                }
                this.buttons.setViewVisible(this.buttons.buyButton, View.VISIBLE);
            }
        }
        // Extra download buttons are bound only for owned or promo-only products; otherwise they
        // keep the hidden state set by the DownloadButtons constructor.
        for (DownloadButtons downloadPanel : downloadPanels) {
            if (isOwned || isInstallable) {
                downloadPanel.button.bind(this, activity, product, runnable);
            }
        }
    }

    /**
     * Shows the open button with the brand's state text when the main download button's state has
     * ordinal 1 or 2. Any other state leaves the button as it is.
     */
    public void updateState(Product2 product, DownloadButtons mainDownPanel) {
        int ordinal = mainDownPanel.button.updateState(product).ordinal();
        if (ordinal == 1 || ordinal == 2) {
            this.buttons.appButton.setText(BrandSpecs.getInstance().getStateText(product));
            this.buttons.setViewVisible(this.buttons.appButton, View.VISIBLE);
        }
    }

    /**
     * Shows either the demo button or the download progress, based on the base state for
     * getDictionaryItem(true). For ordinals 0 to 2, the demo button appears only for a tryable
     * product and gets a content description. For ordinal 3, the progress views and pause button
     * are shown and buy and enter-code are hidden. Any other ordinal throws
     * IllegalArgumentException.
     */
    public void updatePanel(Activity activity, Product2 product) {
        // branches follow the ordinal of the dictionary base state
        int ordinal = BaseDownloadManager.getInstance().getBaseState(
                product,
                product.getDictionaryItem(true)
        ).ordinal();
        String description;
        switch (ordinal) {
            case 0:
                // Returning here also skips the content description, so a non-tryable product
                // leaves the demo button untouched.
                if (!FeatureFlag.isTryable(product)) {
                    return;
                }
                this.buttons.setViewVisible(this.buttons.demoButton, View.VISIBLE);
                description = "MISSED";
                break;
            case 1:
            case 2:
                if (!FeatureFlag.isTryable(product)) {
                    return;
                }
                this.buttons.setViewVisible(this.buttons.demoButton, View.VISIBLE);
                description = "DOWNLOADED";
                break;
            case 3:
                BaseDownloadManager baseManager = BaseDownloadManager.getInstance();
                DownloadStatus progress = baseManager.pendingCallbacks.get(
                        product.getDictionaryItem(true).url
                );
                // With progress available, the left text shows downloaded of total and the bar is
                // determinate: 25 MB of 100 MB gives 25.0, shown as "25%" with progress 25.
                // Otherwise a generic downloading text and an indeterminate bar are used.
                if (DownloadStatus.isProgressAvailable(progress)) {
                    this.leftStatusText.setText(
                            activity.getString(R.string.download_size_of,
                                    TextFormat.formatFileSize(progress.downloaded),
                                    TextFormat.formatFileSize(progress.task.size))
                    );
                    // Casting downloaded to double makes the division floating-point, so the
                    // fraction is kept before scaling to a percent.
                    double percent = (double) progress.downloaded / progress.task.size * 100.0D;
                    this.rightStatusText.setText(String.format(Locale.US, "%d%%", (int)percent));
                    setViewVisible(this.rightStatusText, View.VISIBLE);
                    this.progressBar.setIndeterminate(false);
                    this.progressBar.setProgress((int)percent);
                } else {
                    this.leftStatusText.setText(BrandSpecs.getInstance().getDownloadingText());
                    this.progressBar.setIndeterminate(true);
                }
                setViewVisible(this.leftStatusText, View.VISIBLE);
                setViewVisible(this.progressBar, View.VISIBLE);
                // The pause button becomes visible here, which later makes bind skip buy and
                // enter-code. Hiding those two with GONE does not hide the root.
                setViewVisible(this.pauseButton, View.VISIBLE);
                setViewVisible(this.buttons.buyButton, View.GONE);
                setViewVisible(this.buttons.enterCodeButton, View.GONE);
                // Returns before the content description is set, so the demo button keeps its
                // previous description during a download.
                return;
            default:
                throw new IllegalArgumentException();
        }
        this.buttons.demoButton.setContentDescription(description);
    }

}
