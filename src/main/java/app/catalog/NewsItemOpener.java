/*
 * Opens a news item through the NewsActivity's handler when it has one. Otherwise it starts
 * NewsContentActivity with the item in the "news_item_to_show" extra, which requires NewsItem to
 * be Parcelable or Serializable.
 */
package app.catalog;

import android.app.Activity;
import android.content.Intent;

import app.news.model.NewsItem;

import com.torvibex.container.NewsActivity;
import com.torvibex.container.NewsContentActivity;
import com.torvibex.container.NewsFragment;

public class NewsItemOpener implements NewsFragment.ItemOpener {
   public final NewsActivity activity;

   public NewsItemOpener(NewsActivity activity) {
      this.activity = activity;
   }

   public void open(NewsItem item) {
      if (NewsActivity.getHandler(this.activity) != null) {
         NewsActivity.getHandler(this.activity).open(item);
      } else {
         Activity host = this.activity;
         host.startActivity((new Intent(host, NewsContentActivity.class)).putExtra("news_item_to_show", item));
      }

   }
}
