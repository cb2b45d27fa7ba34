/*
 * Binds catalog products to list rows for CatalogoFragment. Three row kinds exist: the
 * "lang_not_found" stub, other stubs that name the searched language, and regular product rows.
 * getItemViewType maps them to types 2, 1 and 0, so a recycled convertView always has the matching
 * layout. A regular row gets an icon, name, optional edit button, expiry, promo banner, price tags
 * and a purchase panel. The panel's setup depends on AppUtils.twelveWordsMode and on whether the
 * product is game-only, and selected rows are tinted while action mode is active.
 */
package app.catalog;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.ProductFragment;
import com.evrivo.widget.DownloadButton;

import app.account.AccountManagerBase;
import app.catalog.BaseDownloadManager.BaseState;
import app.catalog.ProductFilter.PriceDetails;
import app.catalog.ProductFilter.PriceInfo;
import app.catalog2.ComponentItem;
import app.catalog2.ComponentItem.ComponentType;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.store.panel.DownloadButtons;
import app.store.panel.PriceLabels;
import app.store.panel.PurchasePanel;
import app.util.ResourceUtils;
import app.util.TextFormat;

import java.util.List;

/**
 * Catalog items adapter
 */
@SuppressWarnings("unchecked")
public class CatalogAdapter extends ArrayAdapter<Product2> {
    /**
     * Supplies the mode, action-mode selection, refresh runnable and strings; the constructor
     * needs its activity attached, because it reads the inflater and resources from it.
     */
    public final CatalogoFragment catalogFragment;
    // инфлейтер разметки
    public final LayoutInflater inflater;
    public final Resources resources;

    /**
     * Resolved once here, so getView can switch row backgrounds without resource lookups.
     */
    public final int checkedColor;
    public final int transparentColor;

    /**
     * objects is a raw List, which is why the class suppresses unchecked warnings.
     */
    public CatalogAdapter(CatalogoFragment catalogFragment, Context context, int resource,
                          List objects) {
        super(context, resource, objects);
        this.catalogFragment = catalogFragment;
        inflater = catalogFragment.getActivity().getLayoutInflater();
        resources = catalogFragment.getActivity().getResources();
        checkedColor = resources.getColor(R.color.action_mode_item_checked);
        transparentColor = resources.getColor(android.R.color.transparent);
    }

    @Override
    @SuppressWarnings("ResourceType")
    public View getView(int location, View convertView, ViewGroup parent) {
        Product2 product = getItem(location);
        // Stub rows return early; reusing a non-null convertView is correct only because
        // getItemViewType separates both stub layouts from product rows.
        if (product instanceof Product2.StubProduct) {
            if ("lang_not_found".equals(product.key)) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.mcatalog_item_lang_not_found, parent, false);

                return convertView;
            } else {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.mcatalog_item_lang_found_for, parent, false);

                // langFrom is preferred, with langTo as the fallback; "_all_languages" uses the
                // lang_all string, and any other code is mapped through
                // ResourceUtils.getLangStringId.
                String language = product.langFrom != null ? product.langFrom : product.langTo;
                String langNameString = catalogFragment.getString(R.string.lang_results,
                        catalogFragment.getString("_all_languages".equals(language)
                                ? R.string.lang_all
                                : ResourceUtils.getLangStringId(resources, language)));

                TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
                text1.setText(langNameString);

                return convertView;
            }
        }

        boolean owned = product.isOwned();
        // installable holds isPromoOnly(); it decides whether the promo banner is shown and, with
        // owned, which panel update runs.
        boolean installable = product.isPromoOnly();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mcatalog_item, parent, false);
        }
        int iconResId = product.resolveIconResId(catalogFragment.adapter.getContext().getResources(),
                catalogFragment.adapter.getContext().getPackageName());
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(iconResId);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        ProductFragment.setProductName(product, name, false);
        name.setContentDescription(product.key);

        final Button editButton = (Button) convertView.findViewById(R.id.action_edit);
        if (catalogFragment.mode == CatalogoFragment.Mode.MANAGE) {
            editButton.setVisibility(View.VISIBLE);

            // Becomes true at the first non-demo DICT or SOUND component in the DOWNLOADED state.
            // A downloaded demo DICT alone leaves the button disabled, though its click listener
            // is still attached.
            boolean activatable = false;
            for (ComponentItem component : product.getItems()) {
                if (component.demo)
                    continue;

                if (BaseDownloadManager.getInstance().getBaseState(product, component)
                        == BaseState.DOWNLOADED && (component.type == ComponentType.SOUND
                        || component.type == ComponentType.DICT)) {
                    activatable = true;
                    break;
                }
            }
            editButton.setEnabled(activatable);
            editButton.setOnClickListener(new DeleteClickListener(this, product));
        } else {
            editButton.setVisibility(View.GONE);
        }

        TextView expiryDateView = (TextView) convertView.findViewById(R.id.product_available_until);
        // The expiry comes from the product's ProductFilter; null hides the view, so a recycled
        // row never shows a stale date.
        Long expiry = ProductFilter.forProduct(product).getExpiry(product);
        if (expiry != null) {
            expiryDateView.setVisibility(View.VISIBLE);
            expiryDateView.setText(AccountManagerBase.instance.getPriceText(expiry));
        } else {
            expiryDateView.setVisibility(View.GONE);
        }

        // Hidden first on every bind because rows are recycled; it becomes visible again only for
        // installable products.
        View promoc = convertView.findViewById(R.id.promoc);
        promoc.setVisibility(View.GONE);
        @SuppressWarnings("ResourceType")
        TextView text = (TextView) (promoc instanceof TextView ? promoc
                : promoc.findViewById(R.id.text));
        @SuppressWarnings("ResourceType")
        TextView extText = (TextView) (promoc instanceof TextView ? null
                : promoc.findViewById(R.id.text_extra));
        if (installable) {
            // labels[0] is the main promo text and labels[1] an optional extra line, both built
            // from the promo end date.
            String[] labels = BrandSpecs.getInstance().getPromoTexts(
                    catalogFragment.adapter.getContext().getResources(),
                    PromoManager.getInstance().getEndDate());
            text.setText(labels[0]);
            if (labels.length > 1) {
                extText.setText(labels[1]);
            }
            promoc.setVisibility(View.VISIBLE);
        }

        new PriceLabels(convertView.findViewById(R.id.tags)).bindProduct(product);

        PurchasePanel panel = new PurchasePanel(convertView.findViewById(R.id.launch));

        DownloadButton buttonD = (DownloadButton) panel.root.findViewById(R.id.dictionary);
        // buttons wraps the dictionary button for the product's dictionary item, and buttonsSub
        // holds the buttons created for its other components.
        DownloadButtons buttons = new DownloadButtons(panel.root, buttonD, product.getDictionaryItem(false));

        DownloadButtons[] buttonsSub = DownloadButtons.createButtons(product,convertView);

        // In this mode, panel.bind is never called. A game-only product gets an app button that
        // opens it. Any other product shows either a lowercased label when downloads are pending,
        // a launch button when it is owned and ready, or price text.
        if(AppUtils.twelveWordsMode){
            if(product.isGameOnly()){

                panel.buttons.appButton.setText(BrandSpecs.getInstance().getProductTitle(product));
                panel.buttons.setViewVisible(panel.buttons.appButton, View.VISIBLE);
                panel.buttons.appButton.setOnClickListener(new OpenItemClickListener(this, product));
            }
            else{
                // The item filter passes !owned && !installable as its flag, together with the
                // DICT and SOUND types.
                boolean productHasDownloadTasks = BaseDownloadManager.hasPendingDownloads(product.getItemsByFlagAndType(!owned && !installable,ComponentType.DICT,ComponentType.SOUND));

                if (productHasDownloadTasks) {
                    String label = BrandSpecs.getInstance().getLabel().toLowerCase(catalogFragment.getActivity().getResources().getConfiguration().locale);
                    panel.stateText.setText(label);
                    // stateText is hidden when the label comes out empty.
                    panel.setViewVisible(panel.stateText, TextUtils.isEmpty(panel.stateText.getText()) ? View.GONE : View.VISIBLE);
                } else {
                    if (owned) {
                        ComponentItem dictionaryItem = product.getDictionaryItem(false);
                        BaseState state = BaseDownloadManager.getInstance().getBaseState(product, dictionaryItem);
                        // The launch button appears only when the dictionary is DOWNLOADED or in
                        // ASSETS; otherwise an owned product shows no state text or button here.
                        if (BaseState.DOWNLOADED == state || BaseState.ASSETS == state) {
                            panel.buttons.appButton.setOnClickListener(new PurchaseClick(this, product, dictionaryItem));
                            panel.buttons.appButton.setText(BrandSpecs.getInstance().getProductTitle(product));
                            panel.buttons.setViewVisible(panel.buttons.appButton, View.VISIBLE);
                        }
                    } else {
                        PriceInfo info = product.getPriceInfo();
                        CharSequence label;

                        // With a positive count, the price info is styled through
                        // TextFormat.styleTitle; otherwise the details text is shown, or an empty
                        // string for PriceDetails.NONE.
                        if (info.count > 0) {
                            label = TextFormat.styleTitle(info, 11);
                        } else {
                            PriceDetails details = info.details;
                            label = details == PriceDetails.NONE ? "" : details.text;
                        }
                        panel.stateText.setText(label);
                        panel.setViewVisible(panel.stateText, View.VISIBLE);
                    }
                }
            }

        }
        else if(product.isGameOnly()){
            panel.buttons.appButton.setText(BrandSpecs.getInstance().getProductTitle(product));
            panel.buttons.setViewVisible(panel.buttons.appButton, View.VISIBLE);
            panel.buttons.appButton.setOnClickListener(new OpenItemClickListener(this, product));
        }
        else{
            // Outside twelveWordsMode, the panel is bound first. Collections stop there, owned or
            // promo-only products refresh their download state, and the rest get their purchase
            // panel updated.
            panel.bind(buttons, buttonsSub, CatalogoFragment.getActivity(catalogFragment), product,
                    CatalogoFragment.getRefreshRunnable(catalogFragment));

            if (!product.isCollection()) {
                if (owned || installable) {
                    panel.updateState(product, buttons);
                } else {
                    panel.updatePanel(CatalogoFragment.getActivity(catalogFragment), product);
                }
            }
        }
        // Runs for every branch, so all rows get the brand's button style.
        BrandSpecs.getInstance().applyButtonStyle(panel.buttons);

        // A row is tinted only while action mode is active and the product is in the selection;
        // otherwise the transparent color resets recycled rows.
        boolean isSelected = CatalogoFragment.getActionMode(catalogFragment) != null
                && CatalogoFragment.getSelectedProducts(catalogFragment).contains(product);

        convertView.setBackgroundColor(isSelected ? checkedColor : transparentColor);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // regular items, language stubs and lang-not-found
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Product2 product = getItem(position);
        if (product instanceof Product2.StubProduct) {
            if ("lang_not_found".equals(product.key)) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }
}
