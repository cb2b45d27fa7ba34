package com.torvibex.container;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.BaseDownloadManager;
import app.catalog.ProductBinder;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.download2.DownloadResult;
import app.download2.DownloadStatus;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

/**
 * A product's page: its icon, name, tags, promo and description, the panel that buys or opens it, and a download
 * button for each of its components (ProductBinder), brought up to date as its downloads go on.
 */
public class ProductFragment extends Fragment implements BaseDownloadManager.DownloadListener {

    public Product2 product;
    public View manageView;
    public final ProductBinder binder = new ProductBinder(this);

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

    public static ScrollView getScrollView(ProductFragment fragment) {
        return (ScrollView) fragment.getView();
    }

    public static View getManageView(ProductFragment fragment) {
        return fragment.manageView;
    }

    public static void setManageView(ProductFragment fragment, View view) {
        fragment.manageView = view;
    }

    /** What the page's buttons run once they have started something: the page is bound again. */
    public static Runnable getPackageSelection(ProductFragment fragment) {
        return fragment.binder;
    }

    /** A page that is being left is not brought up to date. */
    public static boolean isUpdateSuppressed(ProductFragment fragment) {
        return fragment.isRemoving() || fragment.getActivity() == null || fragment.getActivity().isFinishing();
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
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseDownloadManager.getInstance().downloader.addListener(this);
        binder.run();
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseDownloadManager.getInstance().downloader.removeListener(this);
    }

    @Override
    public void refresh() {
        binder.run();
    }

    @Override
    public void setActive(boolean isActive) {
        binder.run();
    }

    @Override
    public void onEvent(DownloadStatus status, EventType eventType) {
        if (getView() == null) {
            return;
        }
        binder.run();
        if (eventType != EventType.STATE || !status.result.isError() || !status.shouldShowError()) {
            return;
        }
        BaseDownloadManager.getInstance().downloader.remove(status.task);
        CatalogoFragment.ErrorDialog.show(getActivity(), product, getString(errorText(status.result)));
    }

    /** The message of a failed download, by its result. */
    public static int errorText(DownloadResult result) {
        switch (result) {
            case NETWORK_UNAVAILABLE:
            case CONNECTION_TIMEOUT:
                return R.string.cant_download_base_check_network;
            case STORAGE_ERROR:
                return R.string.cant_download_base_fs_error;
            case STORAGE_INSUFFICIENT_SPACE:
                return R.string.cant_download_base_ext_storage_insufficient_space;
            case UNKNOWN_ERROR:
                return R.string.cant_download_base;
            default:
                return R.string.cant_download_base_try_later;
        }
    }
}
