package app.catalog;

import app.catalog2.LanguageManager;

import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.Utils;

/**
 * Filters the catalogue by the source language picked from the language bar.
 */
public class LanguageSelectCallback implements Utils.Transformer<String, Void> {

    public final CatalogoFragment fragment;
    public final LanguageManager languages;

    public LanguageSelectCallback(CatalogoFragment fragment, LanguageManager languages) {
        this.fragment = fragment;
        this.languages = languages;
    }

    @Override
    public Void apply(String lang) {
        languages.setFromLang(lang);
        fragment.updateLanguageAndList();
        return null;
    }
}
