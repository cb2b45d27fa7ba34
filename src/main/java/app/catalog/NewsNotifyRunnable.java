/*
 * Runnable that opens one news item through the fragment's item opener. The cast requires that
 * opener to be a NewsItemOpener.
 */
package app.catalog;

import app.news.model.NewsItem;

import com.torvibex.container.NewsFragment;

public class NewsNotifyRunnable implements Runnable {
   public final NewsItem item;
   public final NewsFragment fragment;

   public NewsNotifyRunnable(NewsFragment fragment, NewsItem item) {
      this.fragment = fragment;
      this.item = item;
   }

   public void run() {
      ((NewsItemOpener)NewsFragment.getItemOpener(this.fragment)).open(this.item);
   }
}
