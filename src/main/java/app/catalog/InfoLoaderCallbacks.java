/*
 * Loader callbacks for WebViewInfoActivity. They create a ContentLoader from an asset path or a
 * file path in the args bundle, then show the loaded HTML in the activity's web view, or close the
 * activity when nothing was loaded.
 */
package app.catalog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.torvibex.container.WebViewInfoActivity;

// ================================================================================
// load interface
// ================================================================================

public class InfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {

    public final WebViewInfoActivity activity;

    public InfoLoaderCallbacks(WebViewInfoActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // "assets_path" wins when both keys are present, and the loader's flag is true only for
        // it; args must not be null.
        if (args.containsKey("assets_path")) {
            return new WebViewInfoActivity.ContentLoader(activity, args.getString("assets_path"), true);
        }
        if (args.containsKey("file_path")) {
            return new WebViewInfoActivity.ContentLoader(activity, args.getString("file_path"), false);
        }
        // A bundle with neither key is rejected here, so callers must supply one of them.
        throw new IllegalStateException("missing attributes");
    }

    public void onLoadFinished(Loader<String> loader, String data) {
        String content = data;

        // Null or empty content finishes the activity instead of showing a blank page.
        if (TextUtils.isEmpty(content)) {
            activity.finish();
        } else {
            // Relative references in the HTML resolve against the "app:info" base URL.
            WebViewInfoActivity.getWebView(activity).loadDataWithBaseURL("app:info", content,
                    "text/html", "UTF-8", null);
        }
    }

    public void onLoaderReset(Loader<String> loader) {
    }
}
