/*
 * On click, deletes every spell statistics row for one language, empties the list view and
 * finishes the activity.
 */
package app.catalog;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import app.folder.SpellStatisticsStore;

/**
 * Clears spell statistics for language.
 */
public class ClearStatsClickListener implements View.OnClickListener {

  public final Activity activity;
  public final String language;
  public final ListView list;

  public ClearStatsClickListener(Dialogs.ClearStatisticsDialog dialog, Activity activity, String language, ListView list) {
    this.activity = activity;
    this.language = language;
    this.list = list;
  }

  @Override
  public void onClick(View v) {
    final SpellStatisticsStore statisticsStore = new SpellStatisticsStore(activity).open();
    // sqlEscapeString quotes the value and doubles any embedded single quote, so "en" becomes
    // language='en'.
    String whereClause = "language=" + DatabaseUtils.sqlEscapeString(language);
    statisticsStore.database.delete("spell_statistics", whereClause, null);
    statisticsStore.close();
    // A null adapter empties the shown rows at once, because the deleted statistics are not
    // reloaded into the list.
    list.setAdapter(null);
    activity.finish();
  }
}
