/*
 * On a long click in a history list, shows a yes/no confirmation dialog. On yes,
 * HistoryItemRemover removes the pressed entry from the HistoryStore.
 */
package app.dictionary.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.util.ResourceUtils;
import app.folder.HistoryStore;
import app.dictionary.view.SelectionHelper;

public class HistoryClearListener implements SelectionHelper.ItemLongClickListener {
    public final FragmentActivity activity;
    public final HistoryStore presenter;

    public HistoryClearListener(PeuDictionaryConfig appConfig, FragmentActivity activity, HistoryStore presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public boolean onItemLongClick(SelectionHelper list, View view, int position, long l) {
        // The position is captured now, but the item itself is fetched only when the user
        // confirms. Returning true reports the long click as handled.
        AppUtils.showYesNoDialog(this.activity, ResourceUtils.getStringByName("history_clear_dialog_msg_header"), (CharSequence) ResourceUtils.getStringByName("history_clear_dialog_msg_one"), (Runnable) new HistoryItemRemover(this, list, position));
        return true;
    }
}
