/*
 * Click handler that inverts the checked state of the settings fragment's news checkbox; XOR with
 * true negates the current value.
 */
package app.catalog;

import android.view.View;

import com.torvibex.container.SettingsFragment;

public class CheckboxToggleListener implements View.OnClickListener {
   public final SettingsFragment fragment;

   public CheckboxToggleListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      SettingsFragment.getNewsCheckBox(this.fragment).setChecked(SettingsFragment.getNewsCheckBox(this.fragment).isChecked() ^ true);
   }
}
