package app.catalog;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.FontSpec;

import com.torvibex.dictionary.LaunchApplication;

/**
 * The brand's text styles: fonts and CSS for the html it shows and typefaces for its text views, by {@link StringKey}.
 * A brand without styles has none ({@link BrandSpecs#getStyleProvider()} is null) and the plain styles apply.
 */
public class StyleProvider {

    public static final FontSpec dejaVuSans = new FontSpec("DejaVu Sans", "sans-serif", "400", "normal", "DejaVuSans.ttf");
    public static final FontSpec augean = new FontSpec("Augean", "sans-serif", "400", "normal", "Augean.ttf");

    public enum StringKey {
        ARTICLE_BODY,
        ARTICLE_SETTING_PREVIEW,
        ARTICLE_STYLE_INFO,
        ABOUT_BODY,
        FLASHCARDS_FRONT_BODY,
        NEWS_BODY,
        NEWS_ITEM,
        WORD_ITEM,
        WORD_ITEM_SUBWORDS_STATE_UNCOVERED,
        WORDS_INPUT,
        NO_MATCH,
        PEU_TAB_ACTIVE,
        PEU_TAB_REGULAR,
        RESTORE_PURCHASES_FAQ_BODY,
        MANAGE_HOWTO,
        PRODUCT_DESCRIPTION,
        SEARCH_AND_INPUT_DESCRIPTION;

        public boolean isAnyOf(StringKey... keys) {
            for (StringKey key : keys) {
                if (this == key) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sets typefaces on text views, keeping the style the view asks for.
     */
    public static class FontApplier {
        public static void applyTypeface(TextView textView, Typeface typeface) {
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }

        public static void applyTypeface(TextView textView, Typeface typeface, int style) {
            if (typeface != null) {
                textView.setTypeface(typeface, style);
            }
        }
    }

    public boolean initialized;

    /**
     * @return the brand's styles, set up on first use, or null
     */
    public static StyleProvider get() {
        final StyleProvider provider = BrandSpecs.getInstance().getStyleProvider();
        if (provider != null && !provider.initialized && !provider.checkLoaded()) {
            provider.initialized = true;
            provider.initialize(LaunchApplication.instance);
        }
        return provider;
    }

    public static boolean hasKey(StringKey key, Object... specs) {
        final StyleProvider provider = get();
        return key != null && provider != null && provider.checkReady() && provider.hasResource(key, specs);
    }

    public static String getString(StringKey key, Object... specs) {
        final StyleProvider provider = get();
        return provider == null ? "" : provider.resolveString(key, specs);
    }

    public static String getHtml(StringKey key, Object... specs) {
        final StyleProvider provider = get();
        return provider == null ? "" : provider.resolveHtml(key, specs);
    }

    public static void setText(StringKey key, TextView view, Object... specs) {
        final StyleProvider provider = get();
        if (provider != null) {
            provider.applyTo(key, view, specs);
        }
    }

    /**
     * Loads what the styles need, e.g. replaces system typefaces; runs once unless {@link #checkLoaded()}.
     */
    public void initialize(Context context) {
    }

    /**
     * @return true when the styles need no {@link #initialize(Context)}
     */
    public boolean checkLoaded() {
        return true;
    }

    /**
     * @return true when the styles can be used
     */
    public boolean checkReady() {
        return true;
    }

    public boolean hasResource(StringKey key, Object... specs) {
        return false;
    }

    /**
     * @return the CSS (font faces) for {@code key}
     */
    public String resolveString(StringKey key, Object... specs) {
        return "";
    }

    /**
     * @return the CSS rules or inline style for {@code key}
     */
    public String resolveHtml(StringKey key, Object... specs) {
        return "";
    }

    public void applyTo(StringKey key, TextView view, Object... specs) {
    }

    public String buildFontFaces(FontSpec... fonts) {
        final StringBuilder sb = new StringBuilder();
        for (FontSpec font : fonts) {
            sb.append(font.toFontFace());
        }
        return sb.toString();
    }
}
