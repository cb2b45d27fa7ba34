package com.torvibex.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * Shows a help page of the brand (a user guide): an HTML file of the app's assets, or a web address.
 */
public class HelpItemsActivity extends ActionBarActivity {
    public static final String EXTRA_PAGE = "help_page";

    public WebView webView;

    /**
     * The page of a help description ({language code: page}) for the device language, else its first page.
     */
    public static String pageFor(JSONObject pages) {
        if (pages == null || pages.length() == 0) {
            return null;
        }
        String page = pages.optString(Locale.getDefault().getLanguage(), null);
        if (TextUtils.isEmpty(page)) {
            Iterator<String> keys = pages.keys();
            page = pages.optString(keys.next(), null);
        }
        return page;
    }

    public static void showPage(Activity activity, String page) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        activity.startActivity(new Intent(activity, HelpItemsActivity.class).putExtra(EXTRA_PAGE, page));
    }

    public static String toUrl(String page) {
        return page.contains("://") ? page : "file:///android_asset/" + page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        if (!TextUtils.isEmpty(page)) {
            webView.loadUrl(toUrl(page));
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
}
