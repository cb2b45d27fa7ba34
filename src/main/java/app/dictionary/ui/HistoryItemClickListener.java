/*
 * Opens a tapped history entry: the item is read from the adapter and passed through a trial
 * check. It is then copied and prepared by the dictionary helper, and shown either in this
 * activity's translation fragment or in a new translation activity flagged with the history label.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.BaseAdapter;

import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.view.SelectionHelper;
import app.core.license.trial.LicenseManager;
import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

/**
 * Opens a history entry and records it in the history again.
 */
public class HistoryItemClickListener implements SelectionHelper.ItemClickListener {
    public final HistoryActivity activity;

    public HistoryItemClickListener(final HistoryActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(final SelectionHelper helper, View view, int position, long id) {
        final WordItem item = (WordItem) ((BaseAdapter) helper.getAdapter()).getItem(position);
        if (item == null) {
            return;
        }
        // While a trial is active, only entries with a global id other than -1 or with a data
        // source are opened; outside a trial every non-null entry is opened.
        if (item.getGlobalId() != -1 || item.hasDataSource() || !LicenseManager.instance.isTrialActive()) {
            WordItem toOpen = item.copy();
            // Demo builds clear italic and bold on the copy before opening it.
            if (LaunchApplication.isDemo()) {
                toOpen.getFormatting().italic = false;
                toOpen.getFormatting().bold = false;
            }

            HistoryActivity.getDictionaryHelper(activity).prepareWord(toOpen);
            if (AppUtils.twelveWordsMode) {
                // In twelve-words mode the word goes to this activity's translation fragment; if
                // that fragment is absent, nothing is shown.
                TranslationFragment fragment = (TranslationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
                if (fragment != null) {
                    fragment.applyArguments(Utils.wordItemBundle(toOpen));
                }
            } else {
                Utils.startTranslationActivityWithFlag(activity, toOpen, activity.getString(R.string.shdd_history));
            }
        }
    }
}
