/*
 * Reacts to the news switch. It stores the new enabled state, logs ENABLE_NEWS or DISABLE_NEWS
 * under NEWS, then calls NewsManager.sync with the context given at construction. The fragment
 * argument is not kept.
 */
package app.catalog;

import android.content.Context;
import android.widget.CompoundButton;

import app.news.NewsManager;

import com.torvibex.container.SettingsActivity;
import com.torvibex.container.SettingsFragment;
import com.torvibex.dictionary.LaunchApplication;

public class NewsToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final Context context;

   public void onCheckedChanged(CompoundButton button, boolean checked) {
      SettingsActivity.setNewsEnabled(checked);
      LaunchApplication.instance.getAnalytics().logEvent(checked ? "ENABLE_NEWS" : "DISABLE_NEWS", "NEWS");
      NewsManager.getInstance().sync(this.context);
   }

   public NewsToggleListener(SettingsFragment fragment, Context context) {
      this.context = context;
   }
}
