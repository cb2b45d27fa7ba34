package app.catalog;

import app.catalog2.LanguageManager;

import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.Utils;

/**
 * Filters the catalogue by the target language picked from the language bar.
 */
public class SourceSelectCallback implements Utils.Transformer<String, Void> {

    public final CatalogoFragment fragment;
    public final LanguageManager languages;

    public SourceSelectCallback(CatalogoFragment fragment, LanguageManager languages) {
        this.fragment = fragment;
        this.languages = languages;
    }

    @Override
    public Void apply(String lang) {
        languages.setToLang(lang);
        fragment.updateLanguageAndList();
        return null;
    }
}
