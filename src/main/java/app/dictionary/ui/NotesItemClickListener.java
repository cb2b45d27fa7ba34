/*
 * Handles a tap on a notes row: it records a copy of the tapped word in history, opens its
 * translation, and marks the row selected. Two-pane mode loads the word into the embedded
 * translation fragment; otherwise a translation activity is started with the "notes" string as its
 * flag.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.BaseAdapter;

import app.catalog.AppUtils;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.view.SelectionHelper;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.NotesActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

public class NotesItemClickListener implements SelectionHelper.ItemClickListener {
    public final NotesActivity activity;

    public NotesItemClickListener(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SelectionHelper helper, View view, int itemId, long id) {
        final BaseAdapter adapter = (BaseAdapter) helper.getAdapter();
        final WordItem item = (WordItem) adapter.getItem(itemId);
        // Rows with no item or an index of -1 are ignored, so nothing is added to history or
        // opened for them.
        if (item == null || item.getIndex() == -1) {
            return;
        }
        // The copy, not the adapter's object, goes into history and into the translation view.
        WordItem newItem = item.copy();
        NotesActivity.getHistoryStore(activity).addItem(newItem);
        if (AppUtils.twelveWordsMode) {
            // The cast assumes the layout holds a TranslationFragment under that id whenever
            // twelveWordsMode is set.
            TranslationFragment fragment = (TranslationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
            fragment.applyArguments(Utils.wordItemBundle(newItem));
        } else {
            Utils.startTranslationActivityWithFlag(activity, newItem, ResourceUtils.getStringByName("notes"));
        }
        // Selection is set after navigation has been started.
        helper.setSelected(itemId, true);
    }
}
