/*
 * Creates the news notification channel with the id "chanel_news" and the news_title string as its
 * name, whatever AdsType is passed. NotificationChannel exists only on API 26 and higher.
 */
package app.catalog;

import android.annotation.TargetApi;
import android.app.NotificationChannel;

import app.news.NewsManager;
import app.news.NotificationChannelFactory;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;

public class NewsChannelFactory implements NotificationChannelFactory {
   public final NewsSettingsProvider factory;

   public NewsChannelFactory(NewsSettingsProvider factory) {
      this.factory = factory;
   }

   @TargetApi(26)
   public NotificationChannel create(NewsManager.AdsType type) {
      return new NotificationChannel("chanel_news", ResourceUtils.getStringById(R.string.news_title), 3);
   }
}
