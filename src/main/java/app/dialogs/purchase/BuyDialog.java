/*
 * Builds a purchase prompt for the current product that shows its icon, summary and price, with
 * buy and restore buttons wired to their listeners.
 */
package app.dialogs.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.ProductFilter;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class BuyDialog extends androidx.fragment.app.DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window background transparent and removes its title bar before the layout is
        // inflated.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.buy_dialog, null);
        // The demo view in the buy layout is made visible unconditionally.
        view.findViewById(R.id.demo).setVisibility(View.VISIBLE);

        Product2 product = LaunchApplication.getCurrentProduct();
        ProductFilter.PriceInfo priceInfo = ProductFilter.getPriceInfo(product);

        ImageView image = (ImageView) view.findViewById(R.id.icon);
        // The icon view is optional in the layout, so the icon is set only when the view exists.
        if (null != image) {
            image.setImageResource(product.resolveIconResId(getResources(), getActivity().getPackageName()));
        }

        ((TextView) view.findViewById(R.id.title)).setText(product.getSummary());

        Button buyButton = (Button) view.findViewById(R.id.buy);
        ProductFilter.PriceDetails details = priceInfo.details;
        // A free product gets a plain "Buy" label; otherwise the price is inserted, giving for
        // example "Buy for 4.99" when details.price is "4.99".
        buyButton.setText(details == ProductFilter.PriceDetails.FREE ? "Buy" : String.format("Buy for %s", details.price));
        buyButton.setOnClickListener(new BuyButtonListener(this));

        Button restoreButton = (Button) view.findViewById(R.id.restore);
        restoreButton.setOnClickListener(new RestoreButtonListener(this));

        ((TextView) view.findViewById(R.id.message)).setText("You need to purchase the dictionary to access more questions.");
        return view;
    }
}
