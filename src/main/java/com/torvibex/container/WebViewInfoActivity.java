/*
 * Shows a titled page in a WebView. An "http_url" extra is loaded directly and takes precedence.
 * Otherwise an "assets_path" or "file_path" extra goes through the support LoaderManager, whose
 * ContentLoader reads the HTML off the main thread, fills placeholders, processes it and keeps the
 * last result. The brand's WebView styler is reapplied whenever the action bar style is applied.
 */
package com.torvibex.container;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;

import app.catalog.AppUtils;
import app.catalog.InfoLoaderCallbacks;
import app.catalog.InfoWebViewClient;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.translation.ShddJSEngine;

import java.io.File;

public class WebViewInfoActivity extends ActionBarActivity {
  public WebView webView;

  /**
   * Loads one HTML page from assets when isAsset is true, or else from the file system, and caches
   * the delivered text so that restarts can reuse it.
   */
  public static class ContentLoader extends AsyncTaskLoader<String> {
    public String cachedContent;
    public final String path;
    public final boolean isAsset;

    public ContentLoader(Context context, String path, boolean isAsset) {
      super(context);
      this.path = path;
      this.isAsset = isAsset;
    }

    @Override
    public void deliverResult(String data) {
      // Caching here is what lets onStartLoading redeliver without reading again.
      cachedContent = data;

      super.deliverResult(data);
    }

    @Override
    public String loadInBackground() {
      // Any read or processing failure is logged and yields null.
      String result = null;

      try {
        String html;

        if (isAsset) {
          html = AppUtils.readStream(getContext().getAssets().open(path));
        } else {
          html = AppUtils.readFileAsString(new File(path));
        }

        html = AboutFragment.fillPlaceholders(getContext(), html, false);
        html = HelpFragment.processHtml(html, getContext());

        result = html;
      } catch (Exception e) {
        e.printStackTrace();
      }

      return result;
    }

    @Override
    public void onStartLoading() {
      // A null or empty cache forces a background load. This includes a failed earlier load, so it
      // is retried.
      if (TextUtils.isEmpty(cachedContent)) {
        forceLoad();
      } else {
        deliverResult(cachedContent);
      }
    }

    @Override
    public void onReset() {
      // Clearing the cache makes the next start reload from the source.
      cachedContent = null;
    }
  }

  public final LoaderManager.LoaderCallbacks<String> loaderCallbacks = new InfoLoaderCallbacks(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.web_view_info);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

    webView = (WebView) findViewById(R.id.translate_web);
    webView.setWebViewClient(new InfoWebViewClient(this));

    ShddJSEngine.set(this, webView);
    AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);

    applyActionBarStyle();

    if (getIntent().hasExtra("http_url")) {
      webView.loadUrl(getIntent().getStringExtra("http_url"));
    } else if (getIntent().hasExtra("assets_path") || getIntent().hasExtra("file_path")) {
      // A fresh creation restarts the loader to discard any old result, while a recreation reuses
      // the existing loader and its cached HTML.
      if (savedInstanceState == null) {
        getSupportLoaderManager().restartLoader(11567, getIntent().getExtras(), loaderCallbacks);
      } else {
        getSupportLoaderManager().initLoader(11567, getIntent().getExtras(), loaderCallbacks);
      }
    }
  }

  @Override
  public void applyActionBarStyle() {
    super.applyActionBarStyle();

    // The webView check skips styling if this runs before onCreate assigns the view.
    if (BrandSpecs.getInstance().getWebViewStyler() != null && webView != null) {
      BrandSpecs.getInstance().getWebViewStyler().apply(true, webView);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        finish();
        return true;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  public static WebView getWebView(WebViewInfoActivity w) {
    return w.webView;
  }
}
