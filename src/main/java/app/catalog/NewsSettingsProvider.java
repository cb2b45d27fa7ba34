/*
 * Supplies the news module with a context, targeting values, a launch intent and mode flags, drawn
 * from the catalog, the current market and the app preferences. The context is held only weakly,
 * and the application context takes its place once the reference is cleared.
 */
package app.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.MarketStore;
import app.news.NewsManager;
import app.news.NewsSettings;
import app.news.NewsTarget;
import app.news.NotificationChannelFactory;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.NewsActivity;
import com.torvibex.container.SettingsActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.lang.ref.WeakReference;

public final class NewsSettingsProvider implements NewsSettings {
   public WeakReference<Context> contextRef;

   public Context getContext() {
      // If the context has been collected, the application context replaces it. The application
      // holds that context strongly, so the new weak reference stays valid.
      if (this.contextRef.get() == null) {
         Context applicationContext = LaunchApplication.instance.getApplicationContext();
         if (applicationContext == null) {
            throw new IllegalStateException("Cant get application context");
         }

         this.contextRef = new WeakReference<>(applicationContext);
      }

      return this.contextRef.get();
   }

   public String getStoredPrcs() {
      // Returns null when no "PRCS" value is stored in the NEWS_TARGETING preferences.
      return LaunchApplication.instance.getSharedPreferences("NEWS_TARGETING", 0).getString("PRCS", null);
   }

   public String getTargetingValue(NewsTarget target) {
      // Dispatches on the target's ordinal. For 0 it returns a fixed string, but only when the
      // current market's ordinal is 1. For 1 it returns the sole product's key, or else the
      // catalog id. For 2 it returns the banner notification string, and for 3 the language of the
      // device locale. Any other case returns null.
      int ordinal = target.ordinal();
      String value = null;
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               if (ordinal == 3) {
                  value = this.getContext().getResources().getConfiguration().locale.getLanguage();
               }
            } else {
               value = ResourceUtils.getStringById(R.string.news_banner_notification);
            }
         } else if (Catalog.getInstance().hasSingleProduct()) {
            value = ((Product2)Catalog.getInstance().getProducts().get(0)).key;
         } else {
            value = Catalog.getInstance().catalogId;
         }
      } else {
         int marketOrdinal = MarketStore.current.ordinal();
         if (marketOrdinal == 1) {
            value = "samsung";
         }
      }

      return value;
   }

   public NewsSettingsProvider(Context context) {
      this.contextRef = new WeakReference<>(context);
   }

   public final Intent buildIntent(NewsManager.AdsType type, Bundle extras) {
      // The flags and both ads extras are set before putExtras, so any entry in extras with the
      // same key overrides them.
      return (new Intent(this.getContext(), NewsActivity.class)).addFlags(268468224).putExtra("ads_from_notification", true).putExtra("ads_type", type).putExtras(extras);
   }

   public String getPlaceholder() {
      return "0";
   }

   public AppMode getAppMode() {
      // A catalog with a single product runs in STANDALONE_MODE; any other runs in CONTAINER_MODE.
      return Catalog.getInstance().hasSingleProduct() ? AppMode.STANDALONE_MODE : AppMode.CONTAINER_MODE;
   }

   public NotificationChannelFactory getChannelFactory() {
      return new NewsChannelFactory(this);
   }

   public boolean isDevelopmentMode() {
      return AppUtils.getPrefBoolean("KEY_NEWS_DEVEL", false);
   }

   public boolean isNewsEnabled() {
      return SettingsActivity.isNewsEnabled();
   }

   public boolean isNewsSupported() {
      return true;
   }
}
