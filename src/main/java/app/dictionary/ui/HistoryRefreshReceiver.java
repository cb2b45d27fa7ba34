/*
 * Broadcast receiver bound to one history activity. Each broadcast reloads the history. If the
 * store is then left with no entries and the layout holds a translation fragment, it also closes
 * the article shown there.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.TranslationFragment;

public class HistoryRefreshReceiver extends BroadcastReceiver {
    public final HistoryActivity activity;

    public HistoryRefreshReceiver(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HistoryActivity.refreshHistory(this.activity);
        // The fragment lookup is checked before the cast, so layouts without a translation pane
        // skip closeArticle.
        if (!HistoryActivity.getHistoryStore(this.activity).hasEntries() && this.activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment) != null)
            ((TranslationFragment) this.activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment)).closeArticle();
    }
}
