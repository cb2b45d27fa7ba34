package com.torvibex.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.catalog.AppUtils;
import app.catalog.PrivacyPolicyWebClient;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;

import java.io.IOException;

/**
 * The privacy policy: the brand's policy address, else the app's page, whose analytics link opens the analytics
 * consent.
 */
public class PrivacyPolicyFragment extends Fragment {

    public static final String PAGE = "info/privacy.html";

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.privacy_policy, container, false);
        webView.setWebViewClient(new PrivacyPolicyWebClient(this));
        String url = BrandSpecs.getInstance().getPrivacyPolicyUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            try {
                String html = AppUtils.readStream(inflater.getContext().getAssets().open(PAGE));
                html = HelpFragment.processHtml(AboutFragment.fillPlaceholders(inflater.getContext(), html, false),
                        inflater.getContext());
                webView.loadDataWithBaseURL("app:info", html, "text/html", "UTF-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return webView;
    }
}
