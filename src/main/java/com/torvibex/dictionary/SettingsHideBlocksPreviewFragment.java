package com.torvibex.dictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.dictionary.ui.HideBlocksPreviewBridge;
import app.dictionary.ui.HideBlocksPreviewClient;
import app.html.TranslationView;

import com.oup.elt.peu4e.R;

/**
 * The hidden-blocks article as an article shows it with the current choice: the blocks left collapsed are hidden.
 */
public class SettingsHideBlocksPreviewFragment extends Fragment {

    public WebView previewView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_hide_blocks_preview, container, false);
        previewView = view.findViewById(R.id.hide_blocks_preview_web);
        previewView.getSettings().setJavaScriptEnabled(true);
        previewView.setWebViewClient(new HideBlocksPreviewClient(this));
        previewView.addJavascriptInterface(new HideBlocksPreviewBridge(this), "hbs");
        return view;
    }

    public WebView getWebView() {
        return previewView;
    }

    public static WebView getPreviewView(SettingsHideBlocksPreviewFragment fragment) {
        return fragment.previewView;
    }

    /** Shows the article (HTML); its page script then hides the collapsed blocks. */
    public void setPreviewFilter(String html) {
        TranslationView.loadHtml(previewView, html);
    }
}
