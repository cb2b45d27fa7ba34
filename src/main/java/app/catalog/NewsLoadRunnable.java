/*
 * Runnable that calls NewsFragment.load for its fragment, so the load can be posted to run later.
 */
package app.catalog;

import com.torvibex.container.NewsFragment;

public class NewsLoadRunnable implements Runnable {
   public final NewsFragment fragment;

   public NewsLoadRunnable(NewsFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      NewsFragment.load(this.fragment);
   }
}
