package app.news;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import app.catalog.AppUtils;
import app.news.model.NewsItem;

import com.oup.elt.peu4e.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches the news meant for the app from the news server (the string {@code news_server}), keeps them, and posts a
 * notification for each news item that is new. A request sends the targeting values of {@link NewsSettings}; the server
 * answers {@code {"news":[{"id", "date", "title", "text", "type"}, ...]}}, the newest first.
 */
public class NewsManager {

    public enum AdsType {
        NEWS,
        ADS
    }

    public static final String PREFS = "NEWS";
    public static final String NOTIFICATION_TAG = "news";

    public static NewsManager instance;

    public NewsSettings settings;

    public static NewsManager getInstance() {
        if (instance == null) {
            instance = new NewsManager();
        }
        return instance;
    }

    public void init(NewsSettings settings) {
        this.settings = settings;
    }

    public SharedPreferences getPreferences() {
        return settings.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return settings != null && settings.isNewsSupported() && settings.isNewsEnabled();
    }

    /** The news kept from the last fetch, the newest first. */
    public List<NewsItem> getNews() {
        List<NewsItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getPreferences().getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(NewsItem.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public boolean isRead(NewsItem item) {
        return getPreferences().getStringSet("read", new HashSet<String>()).contains(item.id);
    }

    public void markRead(NewsItem item) {
        Set<String> read = new HashSet<>(getPreferences().getStringSet("read", new HashSet<String>()));
        read.add(item.id);
        getPreferences().edit().putStringSet("read", read).apply();
        ((NotificationManager) settings.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(NOTIFICATION_TAG, item.id.hashCode());
    }

    /**
     * Fetches the news in the background when they are on (else takes their notifications away), notifies the new
     * ones, then runs the tasks on the main thread.
     */
    public void sync(Context context, Runnable... after) {
        new Thread(new SyncTask(this, new Handler(Looper.getMainLooper()), after)).start();
    }

    public static class SyncTask implements Runnable {
        public final NewsManager manager;
        public final Handler handler;
        public final Runnable[] after;

        public SyncTask(NewsManager manager, Handler handler, Runnable[] after) {
            this.manager = manager;
            this.handler = handler;
            this.after = after;
        }

        @Override
        public void run() {
            final List<NewsItem> fresh = manager.isEnabled() ? manager.fetch() : null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fresh != null) {
                        manager.notifyNews(fresh);
                    } else if (!manager.isEnabled()) {
                        manager.cancelNotifications();
                    }
                    for (Runnable task : after) {
                        task.run();
                    }
                }
            });
        }
    }

    public String buildRequestUrl() throws Exception {
        StringBuilder url = new StringBuilder(settings.getContext().getString(R.string.news_server))
                .append("?mode=").append(settings.getAppMode().name());
        for (NewsTarget target : NewsTarget.values()) {
            String value = settings.getTargetingValue(target);
            url.append('&').append(target.key).append('=')
                    .append(URLEncoder.encode(value == null ? settings.getPlaceholder() : value, "UTF-8"));
        }
        if (settings.getStoredPrcs() != null) {
            url.append("&prcs=").append(URLEncoder.encode(settings.getStoredPrcs(), "UTF-8"));
        }
        if (settings.isDevelopmentMode()) {
            url.append("&devel=1");
        }
        return url.toString();
    }

    /** Downloads and keeps the news; returns those not seen before, or null when the server can't be reached. */
    public List<NewsItem> fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(buildRequestUrl()).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                JSONArray news = new JSONObject(AppUtils.readStream(connection.getInputStream())).getJSONArray("news");
                Set<String> known = new HashSet<>(getPreferences().getStringSet("known", new HashSet<String>()));
                List<NewsItem> fresh = new ArrayList<>();
                for (int i = 0; i < news.length(); i++) {
                    NewsItem item = NewsItem.fromJson(news.getJSONObject(i));
                    if (known.add(item.id)) {
                        fresh.add(item);
                    }
                }
                getPreferences().edit().putString("items", news.toString()).putStringSet("known", known).apply();
                return fresh;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // no connection: the kept news stay
            return null;
        }
    }

    public void notifyNews(List<NewsItem> items) {
        Context context = settings.getContext();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (NewsItem item : items) {
            AdsType type = "ads".equals(item.type) ? AdsType.ADS : AdsType.NEWS;
            String channel = "news";
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel created = settings.getChannelFactory().create(type);
                notifications.createNotificationChannel(created);
                channel = created.getId();
            }
            Bundle extras = new Bundle();
            extras.putSerializable("news_item_to_show", item);
            PendingIntent open = PendingIntent.getActivity(context, item.id.hashCode(), settings.buildIntent(type, extras),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notifications.notify(NOTIFICATION_TAG, item.id.hashCode(), new NotificationCompat.Builder(context, channel)
                    .setSmallIcon(R.drawable.drawer_news_icon)
                    .setContentTitle(item.title)
                    .setContentText(Html.fromHtml(item.text).toString().trim())
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }

    public void cancelNotifications() {
        NotificationManager notifications = (NotificationManager) settings.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (NewsItem item : getNews()) {
            notifications.cancel(NOTIFICATION_TAG, item.id.hashCode());
        }
    }
}
