package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;

import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;

import com.torvibex.container.Utils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

/**
 * Shows one article of a given word list, e.g. an entry of the dictionary's info list opened from the drawer.
 * The intent names the list by its type ("list_type") and the entry by its index ("idx").
 */
public class ArticleActivity extends TranslationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (savedInstanceState == null && intent.hasExtra("list_type") && !intent.hasExtra("item")) {
            final WordItem item = findArticle(JNIEngine.eWordListType.valueOf(intent.getStringExtra("list_type")),
                    intent.getIntExtra("idx", 0));
            if (item != null) {
                final Bundle options = new Bundle();
                if (intent.hasExtra("flags")) {
                    options.putBundle("flags", intent.getBundleExtra("flags"));
                }
                intent.putExtras(Utils.wordItemBundle(item, options));
            }
        }
        super.onCreate(savedInstanceState);
    }

    public final WordItem findArticle(JNIEngine.eWordListType type, int index) {
        final DictionaryController controller = ((LaunchApplication) getApplication()).getDictionaryController(this);
        if (!controller.isReady() && controller.ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
            return null;
        }
        final Dictionary dictionary = controller.getCurrentDictionary();
        for (int i = 0; i < dictionary.getWordListInfoCount(); i++) {
            if (type.equals(dictionary.getWordListInfo(i).getType())) {
                dictionary.setCurrentWordlist(i).resetCatalog();
                if (index < 0 || index >= dictionary.getWordCount()) {
                    return null;
                }
                return dictionary.getWordItem(null, index, false, true);
            }
        }
        return null;
    }

    @Override
    public String getActivityName() {
        return "Info Article";
    }
}
