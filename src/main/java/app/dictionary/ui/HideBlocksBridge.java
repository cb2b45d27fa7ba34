/*
 * Script callback for the hide-blocks settings screen that keeps a semicolon-separated list of
 * block labels in preferences for each product. It also mirrors each change into the preview page.
 * Clicks in the control page reach onChanged with a label and a flag. When hidden is true the
 * label is removed from the list, and when it is false the label is added, so the list holds the
 * labels that stay shown. After saving, a local broadcast announces the change and the preview web
 * view re-runs hideAll for that label.
 */
package app.dictionary.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.SettingsHideBlocksControlFragment;

import app.text.StringUtils;
import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.catalog2.PrefsHolder;
import app.catalog2.Product2;

public class HideBlocksBridge extends SettingsHideBlocksControlFragment.ScriptCallback {

    public final SettingsHideBlocksControlFragment fragment;

    public HideBlocksBridge(SettingsHideBlocksControlFragment fragment) {
        this.fragment = fragment;
        // The control web view starts invisible; show makes it visible and refreshes the activity.
        SettingsHideBlocksControlFragment.getBlocksView(this.fragment).setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        SettingsHideBlocksControlFragment.getBlocksView(fragment).setVisibility(View.VISIBLE);
        SettingsHideBlocksControlFragment.getActivity(fragment).refresh();
    }

    @Override
    @JavascriptInterface
    public void onChanged(String label, boolean hidden) {
        Product2 product = LaunchApplication.getCurrentProduct();
        // The key is "unc_" plus the product key, so each product keeps its own list under the
        // HideBlocks preferences.
        String keyName = StringUtils.newBuilder("unc_").append(product.key).toString();
        PrefsHolder.prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.HideBlocks, true);
        String value = PrefsHolder.prefs.getString(keyName, "");

        // Example: with stored "a;b;", hiding "a" finds a match and writes "b;"; a label that is
        // not in the list leaves the stored value unchanged.
        if (hidden) {
            boolean found = false;
            if (!TextUtils.isEmpty(label)) {
                String[] ss = value.split(";");
                for (String s:ss) {
                    if (label.equals(s)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) PrefsHolder.prefs.edit().putString(keyName, value.replace(StringUtils.newBuilder(label).append(";").toString(), "")).apply();
        } else {
            boolean words = false;
            if (!TextUtils.isEmpty(label)) {
                String[] wordsSt = value.split(";");
                for (String s:wordsSt) {
                    if (label.equals(s)) {
                        words = true;
                        break;
                    }
                }
            }
            // Only absent labels are appended, which avoids duplicates: "b;" plus shown label "a"
            // becomes "b;a;".
            if (!words) PrefsHolder.prefs.edit().putString(keyName, value + label + ";").apply();
        }

        AppUtils.sendLocalBroadcast("hide_settings");

        if (SettingsHideBlocksControlFragment.getPreviewFragment(fragment) != null) {
            SettingsHideBlocksControlFragment.getPreviewFragment(fragment).getWebView().loadUrl(StringUtils.newBuilder("javascript:{hbs.hideAll('")
                                            .append(label).append("', ").append(hidden).append(");}").toString());
        }
    }
}
