package com.torvibex.dictionary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dictionary.DictionaryController;
import app.dictionary.ui.HideBlocksBridge;
import app.dictionary.ui.HideBlocksClickListener;
import app.dictionary.ui.HideBlocksScriptLoader;
import app.dictionary.ui.HideBlocksWebHandler;
import app.html.TranslationView;

import com.oup.elt.peu4e.R;
import com.evrivo.core.Dictionary;

import java.util.List;

/**
 * The blocks an article may hide, as the base's hidden-blocks article shows them: the page's script crosses out the
 * blocks that stay collapsed, and a tap on a block switches it (the choice is kept by {@link HideBlocksBridge}).
 */
public class SettingsHideBlocksControlFragment extends Fragment {

    /**
     * What the hidden-blocks script of a page calls as {@code hbs}: {@code done()} once it has set the page up,
     * {@code changed(label, hidden)} when the user switches a block.
     */
    public abstract static class ScriptCallback {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void done() {
            mainHandler.post(this::show);
        }

        @JavascriptInterface
        public void changed(final String label, final boolean hidden) {
            mainHandler.post(() -> onChanged(label, hidden));
        }

        public abstract void show();

        public void onChanged(String label, boolean hidden) {
        }
    }

    public WebView blocksView;
    public TextView statusView;
    public HideBlocksWebHandler renderer;
    public DictionaryController controller;
    public String currentLabel;
    public boolean busy;
    public int previousList = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_hide_blocks_control, container, false);
        blocksView = view.findViewById(R.id.hide_blocks_web);
        statusView = view.findViewById(R.id.hide_blocks_status);
        statusView.setOnClickListener(new HideBlocksClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller = LaunchApplication.instance.getDictionaryController(getActivity());
        renderer = new HideBlocksWebHandler(this, (SettingsHideBlocksActivity) getActivity(), controller, blocksView, false);
        renderer.setupWebView();
        renderer.setListener(new HideBlocksScriptLoader(this));
        blocksView.addJavascriptInterface(new HideBlocksBridge(this), "hbs");
        controller.setResultView(renderer);
        List<Integer> lists = controller.dictionarySet.getArticlesHideInfoIndexes();
        if (!lists.isEmpty()) {
            busy = true;
            Dictionary dictionary = controller.getCurrentDictionary();
            previousList = dictionary.getCurrentWordlist();
            dictionary.setCurrentWordlist(lists.get(0));
            controller.sendMessage(dictionary.getWordText(0), lists.get(0), 0, null);
        }
    }

    @Override
    public void onDestroy() {
        if (controller != null && controller.resultView == renderer) {
            controller.setResultView((TranslationView) null);
        }
        // the word list goes on with the list it showed
        if (controller != null && previousList >= 0) {
            controller.getCurrentDictionary().setCurrentWordlist(previousList);
        }
        super.onDestroy();
    }

    public static WebView getBlocksView(SettingsHideBlocksControlFragment fragment) {
        return fragment.blocksView;
    }

    public static SettingsHideBlocksActivity getActivity(SettingsHideBlocksControlFragment fragment) {
        return (SettingsHideBlocksActivity) fragment.getActivity();
    }

    public static SettingsHideBlocksPreviewFragment getPreviewFragment(SettingsHideBlocksControlFragment fragment) {
        return (SettingsHideBlocksPreviewFragment) fragment.getParentFragmentManager().findFragmentById(R.id.hide_blocks_preview);
    }

    public static TranslationView getTranslationView(SettingsHideBlocksControlFragment fragment) {
        return fragment.renderer;
    }

    public static void setCurrentLabel(SettingsHideBlocksControlFragment fragment, String label) {
        fragment.currentLabel = label;
    }

    public static void setBusy(SettingsHideBlocksControlFragment fragment, boolean busy) {
        fragment.busy = busy;
    }

    /** Shows the status message (HTML) above the blocks, or hides it for null. */
    public static void setStatusText(SettingsHideBlocksControlFragment fragment, String html) {
        if (TextUtils.isEmpty(html)) {
            fragment.statusView.setVisibility(View.GONE);
        } else {
            fragment.statusView.setText(Html.fromHtml(html));
            fragment.statusView.setVisibility(View.VISIBLE);
        }
    }
}
