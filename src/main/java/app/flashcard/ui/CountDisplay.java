/*
 * Message dialog whose text is the brand-formatted message, made visible when bound. A result of
 * -3 navigates to the flashcard product through AppUtils; every other result does nothing.
 */
package app.flashcard.ui;

import android.widget.TextView;

import app.catalog.AppUtils;
import app.dialog.MessageDialog;
import app.dictionary.ui2.BrandSpecs;
import app.drawer.AppProduct;

public class CountDisplay extends MessageDialog {

        @Override
        public void bindMessage(TextView messageView) {
            messageView.setVisibility(TextView.VISIBLE);
            messageView.setText(BrandSpecs.getInstance().formatMessage(getActivity()));
        }

        @Override
        public void onResultPrepared(int result) {
            if (result == -3) {
                AppUtils.navigate(null, getActivity(), AppProduct.FLASHCARD, true);
            }
        }
}
