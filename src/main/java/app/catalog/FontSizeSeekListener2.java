/*
 * Keeps a font size preview in step with a seek bar; when the user drags a bar, it also keeps the
 * lower and upper bars in step with each other.
 */
package app.catalog;

import android.widget.SeekBar;

import app.dictionary.ui2.BrandSpecs;

import com.torvibex.container.SettingsFontFragment;

public class FontSizeSeekListener2 implements SeekBar.OnSeekBarChangeListener {
   public final SettingsFontFragment.Holder owner;
   public final SeekBar upper;
   public final SeekBar lower;

   public FontSizeSeekListener2(SettingsFontFragment.Holder owner, SeekBar lower, SeekBar upper) {
      this.owner = owner;
      this.upper = upper;
      this.lower = lower;
   }

   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Progress maps linearly onto the size range. Progress 0 gives minFontSize, and each further
      // step adds (maxFontSize - minFontSize) / fontSizeSteps.
      float size = (SettingsFontFragment.maxFontSize - SettingsFontFragment.minFontSize) / SettingsFontFragment.fontSizeSteps * progress + SettingsFontFragment.minFontSize;
      this.owner.preview.setTextSize(size);
      this.owner.preview.setText(BrandSpecs.getInstance().formatFontSize(size));
      // Only changes made by the user call Holder.sync with both bars. Changes set in code update
      // only the preview.
      if (fromUser) {
         SettingsFontFragment.Holder.sync(this.owner, this.lower, this.upper);
      }

   }

   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
