/*
 * Closes the activity when WordsActivity reports that the current product can't be launched.
 * Otherwise it finds the view with SettingsFragment.generatedViewId and detaches it from its
 * parent. The view stays when it has a ViewGroup parent, the activity is a MainNavDrawerActivity,
 * and the brand's product fragments include SETTINGS_FRGM.
 */
package app.catalog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.FragmentTarget;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.SettingsFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

public class SettingsViewRemover implements Runnable {
   public final Activity activity;

   public void run() {
      if (!WordsActivity.isLaunchable(this.activity, LaunchApplication.getCurrentProduct())) {
         this.activity.finish();
      } else {
         View view = this.activity.findViewById(SettingsFragment.generatedViewId);
         // When the view is missing, parent stays null, the instanceof check fails, and the view
         // != null check below skips removal.
         ViewParent parent = null;
         if (view != null) {
            parent = view.getParent();
         }

         boolean shownInDrawer;
         if (parent instanceof ViewGroup && this.activity instanceof MainNavDrawerActivity && BrandSpecs.getInstance().getProductFragments().contains(FragmentTarget.SETTINGS_FRGM)) {
            shownInDrawer = true;
         } else {
            shownInDrawer = false;
         }

         if (!shownInDrawer && view != null) {
            ((ViewGroup)parent).removeView(view);
            return;
         }
      }

   }

   public SettingsViewRemover(SettingsFragment fragment, Activity activity) {
      this.activity = activity;
   }
}
