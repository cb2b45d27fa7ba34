package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.news.NewsManager;

import com.evrivo.server.SampleNewsServer;
import com.torvibex.container.NewsActivity;
import com.torvibex.container.NewsContentActivity;
import com.torvibex.container.SettingsActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    SampleNewsServer server;

    @Before
    public void startTheNewsServer() throws Exception {
        server = SampleNewsServer.start(8784);
    }

    @After
    public void stopTheNewsServer() {
        server.stop();
    }

    @Test
    public void newsOfTheDrawerListsTheServersNewsAndOpensOne() throws Exception {
        Activity words = Start.fromLauncher();
        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        int row = DrawerTest.rows(drawer).indexOf("News");
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
        Start.showFrames(words);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());

        Activity news = Start.launch(next);
        ListView list = news.findViewById(R.id.list);
        for (int i = 0; i < 1000 && list.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("New entries on prepositions 2026-12-01", "Welcome to Practical English Usage 2026-11-02"),
                Start.rows(list));

        Activity page = Start.tapRow(news, list, 1);
        assertEquals(NewsContentActivity.class, page.getClass());
        WebView web = page.findViewById(R.id.news_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Thank you for installing the app."));
        assertTrue(NewsManager.getInstance().isRead(NewsManager.getInstance().getNews().get(1)));
        assertFalse(NewsManager.getInstance().isRead(NewsManager.getInstance().getNews().get(0)));
    }

    @Test
    public void theStartNotifiesNewNewsAndTheNotificationOpensIt() throws Exception {
        Start.fromLauncher();
        List<Notification> shown = notifications(2);
        assertEquals(2, shown.size());
        Notification first = shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString()
                .startsWith("New entries") ? shown.get(0) : shown.get(1);
        assertEquals("Ten new entries explain the prepositions of time and place.",
                first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Activity news = Start.launch(shadowOf(first.contentIntent).getSavedIntent());
        assertTrue(news.getIntent().getBooleanExtra("ads_from_notification", false));
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Start.launch(shadowOf(news).getNextStartedActivity());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.news_content)).getLastLoadDataWithBaseURL().data
                .contains("New entries on prepositions"));
        // the news item read, its notification goes
        assertEquals(1, notifications(1).size());
    }

    @Test
    public void withNewsSwitchedOffTheStartNotifiesNothing() throws Exception {
        SettingsActivity.setNewsEnabled(false);
        Start.fromLauncher();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications(0).size());
        assertTrue(NewsManager.getInstance().getNews().isEmpty());
    }

    @Test
    public void withoutTheServerTheNewsScreenSaysThereIsNoNews() throws Exception {
        server.stop();
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.INFO_NEWS, null);
        Activity news = Start.launch(shadowOf(words).getNextStartedActivity());
        SwipeRefreshLayout refresh = news.findViewById(R.id.swipe_refresh);
        for (int i = 0; i < 1000 && refresh.isRefreshing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refresh.isRefreshing());
        assertEquals(Arrays.asList("There is no news."), Start.texts(news.findViewById(R.id.empty)));
    }

    /** The notifications shown, once there are as many as expected (or after three seconds). */
    static List<Notification> notifications(int expected) throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 1000 && shadowOf(manager).getAllNotifications().size() != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager).getAllNotifications();
    }
}
