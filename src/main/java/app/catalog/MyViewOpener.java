/*
 * Opens SettingsMyViewActivity from the settings fragment and passes the host's screen type as the
 * "w" extra. The cast requires the host activity to be a SettingsActivity.
 */
package app.catalog;

import android.content.Intent;

import com.torvibex.container.SettingsActivity;
import com.torvibex.container.SettingsFragment;
import com.torvibex.container.SettingsMyViewActivity;

public class MyViewOpener implements Runnable {
   public final SettingsFragment fragment;

   public MyViewOpener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      SettingsFragment settingsFragment = this.fragment;
      settingsFragment.startActivity((new Intent(settingsFragment.getActivity(), SettingsMyViewActivity.class)).putExtra("w", ((SettingsActivity)this.fragment.getActivity()).getScreenType()));
   }
}
