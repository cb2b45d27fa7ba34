/*
 * Turns off the fragment's swipe-refresh indicator, and does nothing when the fragment has no
 * swipe-refresh view.
 */
package app.catalog;

import com.torvibex.container.NewsFragment;

public class NewsRefreshStopper implements Runnable {
   public final NewsFragment fragment;

   public NewsRefreshStopper(NewsFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      if (NewsFragment.getSwipeRefresh(this.fragment) != null) {
         NewsFragment.getSwipeRefresh(this.fragment).setRefreshing(false);
      }

   }
}
