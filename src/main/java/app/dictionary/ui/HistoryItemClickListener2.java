/*
 * Handles a pick in the history activity's language popup. It stores a language filter chosen by
 * the picked row, rebuilds the history list from the history store queried with that filter, and
 * dismisses the popup. All state lives in HistoryActivity and is read and written through its
 * static accessors.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.SelectionHelper;
import app.catalog2.Product2;
import com.torvibex.dictionary.HistoryActivity;
import com.evrivo.core.Dictionary;

public class HistoryItemClickListener2 implements AdapterView.OnItemClickListener {
    public final HistoryActivity activity;
    public final Product2 item;

    public HistoryItemClickListener2(HistoryActivity activity, Product2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dictionary dictionary = HistoryActivity.getDictionaryProvider(this.activity).getCurrentDictionary();

        // Row 0 filters by the product's source language, row 1 by an empty string, and any other
        // row by the target language; for example, position 2 selects langTo.
        HistoryActivity.setLanguageFilter(this.activity, position == 0 ? this.item.langFrom : (position == 1 ? "" : this.item.langTo));

        SelectionHelper lst = HistoryActivity.getListHelper(this.activity);
        // The query reads back the filter stored just above, so that setter must run before this
        // line.
        CursorWordAdapter adapter = new CursorWordAdapter(this.activity, dictionary, HistoryActivity.getHistoryStore(this.activity).queryLanguage(HistoryActivity.getLanguageFilter(this.activity)));
        HistoryActivity.setAdapter(this.activity, adapter);
        lst.setAdapter(adapter);

        HistoryActivity.setDictionary(this.activity, dictionary);
        HistoryActivity.getPopup(this.activity).dismiss();
        HistoryActivity.setPopup(this.activity, (PopupWindow) null);
    }
}
