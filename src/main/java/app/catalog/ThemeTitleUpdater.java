/*
 * When run, sets the row title to the settings themes title, a dash and the selector's selected
 * value, then calls applyTheme(false) on the listener's row.
 */
package app.catalog;

import com.oup.elt.peu4e.R;

public class ThemeTitleUpdater implements Runnable {
   public final ThemeClickListener task;

   public void run() {
      this.task.titleView.setText(this.task.fragment.getString(R.string.settings_themes_title) + " - " + this.task.themeManager.selected);
      ThemeClickListener listener = this.task;
      listener.themeManager.applyTheme(false, listener.row);
   }

   public ThemeTitleUpdater(ThemeClickListener task) {
      this.task = task;
   }
}
