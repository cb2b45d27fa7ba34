package com.torvibex.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.news.NewsManager;
import app.news.model.NewsItem;
import app.util.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

/**
 * The page of one news item; opening it marks the item read. Its links open outside the app.
 */
public class NewsContentActivity extends ActionBarActivity {

    public NewsItem item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (NewsItem) getIntent().getSerializableExtra("news_item_to_show");
        if (item == null) {
            finish();
            return;
        }
        setContentView(R.layout.news_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.news_title);
        WebView webView = (WebView) findViewById(R.id.news_content);
        webView.setWebViewClient(new LinkClient());
        webView.loadDataWithBaseURL(null, "<html><body><h3>" + TextUtils.htmlEncode(item.title) + "</h3><p><small>"
                + item.date + "</small></p>" + item.text + "</body></html>", "text/html", "UTF-8", null);
        NewsManager.getInstance().markRead(item);
    }

    public static class LinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppUtils.openUrl(view.getContext(), url);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getActivityName() {
        return "News";
    }
}
