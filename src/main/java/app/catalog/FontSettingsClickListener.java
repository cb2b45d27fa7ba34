/*
 * Click handler that opens SettingsFontActivity and passes the host's screen type as the "w"
 * extra. The cast requires the fragment to be attached to a SettingsActivity.
 */
package app.catalog;

import android.content.Intent;
import android.view.View;

import com.torvibex.container.SettingsActivity;
import com.torvibex.container.SettingsFontActivity;
import com.torvibex.container.SettingsFragment;

public class FontSettingsClickListener implements View.OnClickListener {
   public final SettingsFragment fragment;

   public FontSettingsClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      SettingsFragment settingsFragment = this.fragment;
      settingsFragment.startActivity((new Intent(settingsFragment.getActivity(), SettingsFontActivity.class)).putExtra("w", ((SettingsActivity)this.fragment.getActivity()).getScreenType()));
   }
}
