package core.extra.widget;

import android.view.View;

import app.util.AppUtils;

import com.evrivo.widget.AdsView;

/**
 * Opens the address of a tapped banner ad.
 */
public class AdClickListener implements View.OnClickListener {

    public final AdsView view;
    public final String url;

    public AdClickListener(AdsView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(view.getContext(), url);
    }
}
