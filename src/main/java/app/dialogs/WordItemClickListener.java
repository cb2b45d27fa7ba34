/*
 * Handles a tap in LanguageDialog's language list. It refreshes the product filter first. For rows
 * that are not section headers, it applies the chosen item's product language and restarts
 * WordsActivity, clearing the activities above it.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.catalog.AppUtils;
import app.catalog.ProductFilter;
import app.dictionary.PreferencesStore;

import com.torvibex.dictionary.WordsActivity;

public class WordItemClickListener implements AdapterView.OnItemClickListener {

    public final LanguageDialog dialog;
    public final LanguageDialog.LanguageAdapter source;


    public WordItemClickListener(LanguageDialog dialog, LanguageDialog.LanguageAdapter source) {
        this.dialog = dialog;
        this.source = source;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The refresh runs on every tap, header rows included.
        ProductFilter.refresh();

        // Positions listed in headerPositions are section headers and carry no language item.
        if (!source.headerPositions.contains(position)) {
            LanguageDialog.LanguageItem languageItem = (LanguageDialog.LanguageItem) adapterView.getAdapter().getItem(position);
            PreferencesStore.applyLanguage(dialog.getActivity(), languageItem.product);

            final Intent toWords = new Intent(dialog.getActivity(), WordsActivity.class);
            AppUtils.startActivityClearTop(dialog.getActivity(), toWords);
        }
    }
}
