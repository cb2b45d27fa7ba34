/*
 * Click handler that starts an AppVersionCheckTask in parallel, built from the catalog fragment's
 * activity and the given keys and run with no parameters. It then dismisses the snackbar it holds.
 */
package app.catalog;

import android.content.Context;
import android.view.View;

import app.dictionary.widget.Snackbar;

import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.Utils;

import java.util.HashSet;

public class ShareClickListener implements View.OnClickListener {
   public final HashSet keys;
   public final CatalogoFragment fragment;
   public final Snackbar refresher;

   public ShareClickListener(CatalogoFragment fragment, HashSet keys, Snackbar refresher) {
      this.fragment = fragment;
      this.keys = keys;
      this.refresher = refresher;
   }

   public void onClick(View view) {
      Utils.executeParallel(new AppVersionCheckTask(CatalogoFragment.getActivity(this.fragment), this.keys), new Context[0]);
      this.refresher.dispatchDismiss(3);
   }
}
