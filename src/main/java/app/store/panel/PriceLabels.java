/*
 * Tag strip for a product: new, free, bestseller and discount labels. The constructor hides the
 * strip and every label. bindProduct then shows only the labels that the product and brand
 * settings call for, and setVisibleOrHide brings the strip back as soon as one label is visible. A
 * product that matches no label leaves the whole strip hidden.
 */
package app.store.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.catalog.ProductFilter;
import app.catalog2.Product2;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;

import java.util.Locale;

public class PriceLabels {
	public final View root;
	public final TextView neuText;
	public final TextView freiText;
	public final View bestsellerView;
	public final TextView discountText;
	
	public PriceLabels(View root) {
		this.root = root;
        this.root.setVisibility(View.GONE);
        this.neuText = (TextView)root.findViewById(R.id.neu);
        this.neuText.setVisibility(View.GONE);
        this.freiText = (TextView)root.findViewById(R.id.frei);
        this.freiText.setVisibility(View.GONE);
        this.bestsellerView = root.findViewById(R.id.bestseller);
        this.bestsellerView.setVisibility(View.GONE);
        this.discountText = (TextView)root.findViewById(R.id.discount_text);
        this.discountText.setVisibility(View.GONE);
        ((ImageView)root.findViewById(R.id.discount_image)).setVisibility(View.GONE);
	}
	
	public PriceLabels bindProduct(Product2 product) {
        ProductFilter.PriceInfo priceInfo = product.getPriceInfo();
        // bindProduct only makes labels visible and never hides any. Each instance therefore
        // relies on the constructor's all-hidden starting state.
        if (product.isNew && !BrandSpecs.getInstance().isNeuHidden()) {
            this.neuText.setText(BrandSpecs.getInstance().getNeuText());
            setVisibleOrHide(this.neuText, View.VISIBLE);
        }
        if (product.free) {
            this.freiText.setText(ResourceUtils.getStringByName("tag_frei"));
            setVisibleOrHide(this.freiText, View.VISIBLE);
        }
        if (BrandSpecs.getInstance().isBestsellerEnabled()
                && product.isBestsellerFor(Locale.getDefault())) {
            setVisibleOrHide(this.bestsellerView, View.VISIBLE);
        }
        // The discount shows only for a product that is not owned, has a positive percent and has
        // discounts enabled. Locale.US keeps the digits fixed, so 15 becomes "-15%".
        if (!product.isOwned()) {
            if (priceInfo.discountPercent > 0 && BrandSpecs.getInstance().isDiscountEnabled()) {
                this.discountText.setText(String.format(Locale.US, "-%d%%", priceInfo.discountPercent));
                setVisibleOrHide(this.discountText, View.VISIBLE);
            }
        }
		return this;
	}
	
	public final void setVisibleOrHide(View view, int visibility) {
        view.setVisibility(visibility);
        // Only VISIBLE is passed on to the root; hiding a label leaves the strip as it is.
        if (visibility == View.VISIBLE) {
            this.root.setVisibility(visibility);
        }
	}
}
