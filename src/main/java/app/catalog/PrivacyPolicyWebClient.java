package app.catalog;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.PrivacyPolicyFragment;
import com.torvibex.container.SettingsAnalyticsActivity;

public class PrivacyPolicyWebClient extends WebViewClient
{
    public final PrivacyPolicyFragment fragment;

    public PrivacyPolicyWebClient(PrivacyPolicyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if("shdd:/".concat("adjust_google_analytics").equals(url))
        {
            fragment.startActivity(new Intent(fragment.getActivity(), SettingsAnalyticsActivity.class).
                    putExtra("w", ((ActionBarActivity) fragment.getActivity()).getScreenType()));
            return true;
        }

        AppUtils.openUrl(view.getContext(), url);
        return true;
    }
}
