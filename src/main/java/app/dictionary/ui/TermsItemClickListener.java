/*
 * Opens the terms link at the tapped position: URLs that start with http and end in .pdf go to the
 * activity's PDF opener, and all others go to AppUtils.openUrl.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvibex.dictionary.TermsOfUseActivity;

import app.dictionary.ui2.BrandSpecs;
import app.util.AppUtils;

public class TermsItemClickListener implements AdapterView.OnItemClickListener {

    public final TermsOfUseActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position indexes straight into getTermsUrls, so the list rows must match that
        // array in order and length.
        String termsUrl = BrandSpecs.getInstance().getTermsUrls()[position];
        if(termsUrl.matches("^http.*[.]pdf$")) {
            TermsOfUseActivity.openPdf(activity, termsUrl);
        }
        else {
            AppUtils.openUrl(activity, termsUrl);
        }
    }

    public TermsItemClickListener(TermsOfUseActivity activity) {
        this.activity = activity;
    }
}
