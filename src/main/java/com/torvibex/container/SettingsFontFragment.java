package com.torvibex.container;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.FontSizeSeekListener2;
import app.dictionary.PreferencesStore;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The font settings: the article font size, in percent of the normal size, chosen on a slider with a preview of
 * an example text; and the text size of the word lists.
 */
public class SettingsFontFragment extends Fragment {
    public static final int minFontSize = 50;
    public static final int maxFontSize = 200;
    public static final int defaultFontSize = 100;
    /** Number of seek bar steps between the smallest and the largest article font size. */
    public static final int fontSizeSteps = 15;
    public static final float defaultListTextSize = 18f;

    public static int readFontSize(SharedPreferences preferences) {
        final int size = preferences.getInt("font_size", defaultFontSize);
        return Math.max(minFontSize, Math.min(maxFontSize, size));
    }

    public static float readFontScale(SharedPreferences preferences) {
        return preferences.getFloat("list_text_size", defaultListTextSize);
    }

    /**
     * The views of the screen: the size label, the slider and the preview page.
     */
    public static class Holder {
        public TextView preview;
        public SeekBar seekBar;
        public WebView web;

        /** Keeps the size chosen on {@code lower} and shows it in the preview; {@code upper} follows it. */
        public static void sync(Holder holder, SeekBar lower, SeekBar upper) {
            final int size = (maxFontSize - minFontSize) / fontSizeSteps * lower.getProgress() + minFontSize;
            PreferencesStore.mainPrefs(lower.getContext()).edit().putInt("font_size", size)
                    .putBoolean("key_match_font", false).apply();
            PreferencesStore.fontSize = size;
            if (LaunchApplication.instance.isInitialized()) {
                LaunchApplication.instance.getDictionaryController().session.loadStyles();
            }
            SettingsFontActivity.updateFontSize();
            if (upper != lower) {
                upper.setProgress(lower.getProgress());
            }
            holder.showPreview(size);
        }

        public void showPreview(int size) {
            web.loadDataWithBaseURL("file:///android_asset/", BrandSpecs.getInstance().getFontPreviewHtml("fontPreview", size),
                    "text/html", "utf-8", null);
        }

        /** The page tells the height of its text: the preview takes it. */
        @JavascriptInterface
        public void onresize(final int height) {
            web.post(new Runnable() {
                @Override
                public void run() {
                    web.setMinimumHeight((int) (height * web.getResources().getDisplayMetrics().density));
                }
            });
        }
    }

    public final Holder holder = new Holder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_font_fragment, container, false);
        holder.preview = (TextView) rootView.findViewById(R.id.font_size_label);
        holder.seekBar = (SeekBar) rootView.findViewById(R.id.font_size_seekbar);
        holder.web = (WebView) rootView.findViewById(R.id.font_preview);
        holder.web.getSettings().setJavaScriptEnabled(true);
        holder.web.addJavascriptInterface(holder, "fontPreview");

        PreferencesStore.loadFontSize(getContext());
        holder.seekBar.setMax(fontSizeSteps);
        holder.seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener2(holder, holder.seekBar, holder.seekBar));
        holder.seekBar.setProgress(Math.round((PreferencesStore.fontSize - minFontSize) * fontSizeSteps
                / (float) (maxFontSize - minFontSize)));
        holder.preview.setText(BrandSpecs.getInstance().formatFontSize(PreferencesStore.fontSize));
        holder.showPreview(PreferencesStore.fontSize);
        return rootView;
    }
}
