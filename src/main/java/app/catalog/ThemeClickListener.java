/*
 * Click handler that opens the theme picker through ThemeSelector.onShow on the fragment's
 * activity, passing a ThemeTitleUpdater that wraps this listener. The updater reads titleView,
 * fragment, themeManager and row from these fields.
 */
package app.catalog;

import android.view.View;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.SettingsFragment;

public class ThemeClickListener implements View.OnClickListener {
   public final SettingsFragment fragment;
   public final TextView titleView;
   public final ThemeSelector themeManager;
   public final View row;

   public ThemeClickListener(SettingsFragment fragment, ThemeSelector themeManager, TextView titleView, View row) {
      this.fragment = fragment;
      this.themeManager = themeManager;
      this.titleView = titleView;
      this.row = row;
   }

   public void onClick(View view) {
      this.themeManager.onShow((ActionBarActivity)this.fragment.getActivity(), new ThemeTitleUpdater(this));
   }
}
