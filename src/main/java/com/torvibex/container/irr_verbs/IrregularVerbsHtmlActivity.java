package com.torvibex.container.irr_verbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.html.AdditionalHtmlInfo;
import app.html.TranslationView;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.jni.engine.Native;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * The irregular verbs table: the verbs of the base's morphology with their past forms, each form a word the reader
 * taps to read its entry; dictionary links opened inside it stay in it.
 */
public class IrregularVerbsHtmlActivity extends NavDrawerActivity {

    public DictionaryController controller;
    public TranslationView translation;

    @Override
    public String getActivityName() {
        return "Irregular Verbs";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = LaunchApplication.instance.getDictionaryController(this);
        if (!controller.isReady() && controller.ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.irregular_verbs);
        translation = new VerbsView(this, webView);
        translation.setupWebView();
        TranslationView.loadHtml(webView, buildTable());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (translation != null) {
            controller.setResultView(translation);
        }
    }

    @Override
    public void onDestroy() {
        if (controller != null && controller.resultView == translation) {
            controller.setResultView(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    /** One row a verb of the morphology base whose past is not made with -ed: the verb, its past, its past participle. */
    public String buildTable() {
        StringBuilder rows = new StringBuilder();
        Dictionary dictionary = controller.getMainDictionary();
        Native morphology = dictionary.getNativeMorphology();
        for (int list = 0; morphology != null && list < dictionary.engine.getNumberOfList(); list++) {
            if (dictionary.getWordListInfo(list).getType() != JNIEngine.eWordListType.MORPHOLOGY_BASE_FORM) {
                continue;
            }
            for (int i = 0; i < dictionary.getTotalWordCount(list); i++) {
                String verb = dictionary.getWordByIndexByListIndex(list, i, 0);
                Set<String> past = new LinkedHashSet<>();
                Set<String> participle = new LinkedHashSet<>();
                for (MorphoForm table : morphology.morphoformsGetInfo(verb, "verb", MorphoForm.class, MorphoForm.MorphoFormItem.class)) {
                    for (MorphoForm.MorphoFormItem form : table.items) {
                        for (String tag : form.s.split(";")) {
                            if (tag.trim().startsWith("past participle")) {
                                participle.add(form.w);
                            } else if (tag.trim().startsWith("past")) {
                                past.add(form.w);
                            }
                        }
                    }
                }
                if (past.isEmpty() || past.contains(verb + "ed") || past.contains(verb + "d")
                        || !verb.isEmpty() && past.contains(verb + verb.charAt(verb.length() - 1) + "ed")
                        || verb.endsWith("y") && past.contains(verb.substring(0, verb.length() - 1) + "ied")) {
                    continue;
                }
                rows.append("<tr><td>").append(link(verb)).append("</td><td>").append(links(past))
                        .append("</td><td>").append(links(participle)).append("</td></tr>");
            }
        }
        return "<HTML><HEAD><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'></HEAD><BODY><table>"
                + "<tr><th>" + getString(R.string.irregular_verbs_infinitive) + "</th><th>" + getString(R.string.irregular_verbs_past)
                + "</th><th>" + getString(R.string.irregular_verbs_participle) + "</th></tr>" + rows + "</table></BODY></HTML>";
    }

    static String links(Set<String> forms) {
        StringBuilder cell = new StringBuilder();
        for (String form : forms) {
            cell.append(cell.length() == 0 ? "" : " / ").append(link(form));
        }
        return cell.toString();
    }

    /** A word the page hands to the app when tapped, with its style, as an article's words are (DictionaryLinkTask). */
    static String link(String word) {
        return "<span class='S0' onclick='Android.translate(this.textContent, this.className)'>" + TextUtils.htmlEncode(word) + "</span>";
    }

    /** The page: a tapped verb's entry replaces the table. */
    static class VerbsView extends TranslationView {
        VerbsView(IrregularVerbsHtmlActivity activity, WebView webView) {
            super(activity, activity.controller, webView, false);
        }

        @Override
        public View getContentView() {
            return webView;
        }

        @Override
        public void showWordWithParts(WordItem item, String shortArticle, String fullArticle, AdditionalHtmlInfo listener) {
            showHeadword(fullArticle, listener);
        }

        @Override
        public void showHeadword(String content, AdditionalHtmlInfo listener) {
            busy = false;
            articleListener = listener;
            TranslationView.loadHtml(webView, content);
        }

        @Override
        public void showArticle(int listId, String wordlist) {
        }

        @Override
        public void showWord(WordItem item) {
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void onSwitchBlocks(JSONObject blockInfo) {
        }

        @Override
        public void onSwitchStateChanged() {
        }
    }
}
