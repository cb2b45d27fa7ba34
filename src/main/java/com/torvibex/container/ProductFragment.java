package com.torvibex.container;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

/**
 * A product's page: its icon, name and description, and the button that opens its dictionary when the product is
 * owned and its base is present.
 */
public class ProductFragment extends Fragment implements View.OnClickListener {

    public Product2 product;

    public static ProductFragment newInstance(Product2 product) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("product_id", product.key);
        fragment.setArguments(args);
        return fragment;
    }

    public static ActionBarActivity getHostActivity(ProductFragment fragment) {
        return (ActionBarActivity) fragment.getActivity();
    }

    /**
     * Shows the product's name, on one line or, with {@code multiline}, on the lines its name is split into.
     */
    public static void setProductName(Product2 product, TextView view, boolean multiline) {
        view.setText(Html.fromHtml(product.getSummaryWithSeparator(multiline ? "<br/>" : " ", false)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productId = getArguments() != null ? getArguments().getString("product_id")
                : getActivity().getIntent().getStringExtra("product_id");
        product = Catalog.getInstance().findProductById(productId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mcatalog_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(product.getIconResId());
        setProductName(product, (TextView) view.findViewById(R.id.name), true);
        ((TextView) view.findViewById(R.id.description)).setText(Html.fromHtml(product.getDescription()));
        Button open = (Button) view.findViewById(R.id.app);
        open.setOnClickListener(this);
        open.setVisibility(product.isAccessible() && getBaseState() != null
                && getBaseState().isOneOf(BaseDownloadManager.BaseState.ASSETS, BaseDownloadManager.BaseState.DOWNLOADED)
                ? View.VISIBLE : View.GONE);
    }

    public BaseDownloadManager.BaseState getBaseState() {
        return BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem());
    }

    @Override
    public void onClick(View v) {
        AppUtils.selectDictionary(getHostActivity(this), product, getBaseState());
    }
}
