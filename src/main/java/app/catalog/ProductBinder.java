package app.catalog;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.account.AccountManagerBase;
import app.catalog2.Catalog;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.FragmentTarget;
import app.store.panel.DownloadButtons;
import app.store.panel.PriceLabels;
import app.store.panel.PurchasePanel;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.ProductFragment;
import com.evrivo.widget.DownloadButton;

// Binds product to a view
public class ProductBinder implements Runnable {

    public final ProductFragment fragment;

    public ProductBinder(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        final View view = fragment.getView();
        final Resources resources = fragment.getResources();

        TextView availableUntilView = (TextView) view.findViewById(R.id.product_available_until);
        Long availableUntil = ProductFilter.forProduct(fragment.product).getExpiry(fragment.product);
        if (availableUntil != null) {
            availableUntilView.setVisibility(View.VISIBLE);
            availableUntilView.setText(AccountManagerBase.instance.getPriceText(availableUntil));
        } else {
            availableUntilView.setVisibility(View.GONE);
        }

        // Promo
        boolean isCollection = fragment.product.isCollection();
        final boolean isOwned = isCollection ? !Catalog.getInstance().getProductGroups().hasPendingItems() : fragment.product.isOwned();
        final boolean isCollectionItem = fragment.product.isPromoOnly();

        View promoView = view.findViewById(R.id.promo);
        promoView.setVisibility(View.GONE);
        TextView textView = promoView instanceof TextView ? (TextView) promoView : (TextView) promoView.findViewById(R.id.text);
        TextView smallTextView = promoView instanceof TextView ? null : (TextView) promoView.findViewById(R.id.text_extra);
        if (isCollectionItem) {
            textView.setText(BrandSpecs.getInstance().getPromoTexts(resources, fragment.product.getPurchaseManager().getEndDate())[0]);
            promoView.setVisibility(View.VISIBLE);
        }

        // Tags
        new PriceLabels(view.findViewById(R.id.tags)).bindProduct(fragment.product);

        // Launch panel
        PurchasePanel purchasePanel = new PurchasePanel(view.findViewById(R.id.launch));

        boolean launchVisible = false;
        BaseDownloadManager.BaseState dictionaryItemState = BaseDownloadManager.getInstance().getBaseState(fragment.product, fragment.product.getPrimaryItem());
        if ((dictionaryItemState == BaseDownloadManager.BaseState.DOWNLOADED || dictionaryItemState == BaseDownloadManager.BaseState.ASSETS)
                && fragment.getActivity().isTaskRoot() && Catalog.getInstance().hasSingleProduct()) {
            launchVisible = true;
        }
        if (launchVisible) {
            purchasePanel.buttons.setViewVisible(purchasePanel.buttons.appButton, View.VISIBLE);
        }

        if (fragment.product.isGameOnly()) {
            purchasePanel.root.findViewById(R.id.dictionary).setVisibility(View.GONE);

            DownloadButtons[] buttons = DownloadButtons.createButtons(fragment.product, view);

            purchasePanel.buttons.setViewVisible(purchasePanel.buttons.appButton, View.VISIBLE);
            purchasePanel.buttons.appButton.setText(BrandSpecs.getInstance().getProductTitle(fragment.product));
            // here we redefine the action to open game only
            purchasePanel.buttons.appButton.setOnClickListener(new PelnoRiaClickListener(this));
            return;
        } else {
            DownloadButtons downloadButtons = new DownloadButtons(purchasePanel.root, (DownloadButton) purchasePanel.root.findViewById(R.id.dictionary), fragment.product.getDictionaryItem(false));
            DownloadButtons[] buttons = DownloadButtons.createButtons(fragment.product, view);

            // Prepare purchase panel
            purchasePanel.bind(downloadButtons, buttons,
                    ProductFragment.getHostActivity(fragment), fragment.product, ProductFragment.getPackageSelection(fragment));

            if (!fragment.product.isCollection()) {
                if (!isOwned && !isCollectionItem) {
                    if (ProductFragment.getHostActivity(fragment).getIntent().getBooleanExtra("can_restore_purchase", false)) {
                        purchasePanel.buttons.setViewVisible(purchasePanel.buttons.restoreButton, View.VISIBLE);
                    } else {
                        purchasePanel.updatePanel(ProductFragment.getHostActivity(fragment), fragment.product);
                    }
                } else {
                    if (!ProductFragment.isUpdateSuppressed(fragment)) {
                        purchasePanel.updateState(fragment.product, downloadButtons);
                    }
                }
            }
        }

        if (BrandSpecs.getInstance().getProductFragments().contains(FragmentTarget.PRODUCT_FRGM)) {
            ViewGroup scrollContainer = (ViewGroup) ((ScrollView) ProductFragment.getScrollView(fragment)).getChildAt(0);
            if (ProductFragment.getManageView(fragment) != null) {
                scrollContainer.removeView(ProductFragment.getManageView(fragment));
            }
            View manageView = CatalogoFragment.createInlineManageView(ProductFragment.getHostActivity(fragment),
                    new ManageDictionariesRunnable(this));
            ProductFragment.setManageView(fragment, manageView);
            scrollContainer.addView(manageView);
        } else {
            ViewGroup scrollContainer = (ViewGroup) ((ScrollView) ProductFragment.getScrollView(fragment)).getChildAt(0);
            if (ProductFragment.getManageView(fragment) != null) {
                scrollContainer.removeView(ProductFragment.getManageView(fragment));
            }
        }
    }
}
