package app.dictionary;

import com.oup.elt.peu4e.R;

import app.util.ResourceUtils;

import java.util.Locale;

/**
 * Languages of the dictionary bases.
 *
 * {@link #code} is the ISO 639-1 code, {@link #longCode} the four-letter code the bases use, and {@link #id}
 * those four letters packed into an int, first letter highest. The engine gives a language as the four letters
 * read as a little-endian int, i.e. {@code DictionaryUtils.reverseBytes(id)}.
 */
public enum Language {
    English("en", "engl"),
    German("de", "germ"),
    French("fr", "fren"),
    Spanish("es", "span"),
    Italian("it", "ital"),
    Russian("ru", "russ"),
    Dutch("nl", "dutc"),
    Chinese("zh", "chin"),
    Japanese("ja", "japa"),
    Korean("ko", "kore"),
    Arabic("ar", "arab"),
    Hebrew("he", "hebr"),
    Persian("fa", "fars"),
    Persian2("fa", "pers"),
    Urdu("ur", "urdu"),
    Hindi("hi", "hind"),
    Thai("th", "thai"),
    Vietnamese("vi", "viet"),
    Burmese("my", "burm"),
    // OALD's British and American English (last: ordinals are compared in MorphoMatcher, SldStyleInfo)
    English_British("en", "engl", "British English"),
    English_American("en", "engl", "American English");

    public final String code;
    public final String longCode;
    public final int id;
    public final String nameKey;
    public final String resourceName;
    /** The name the catalogue gives the language (OALD's British and American sound bases). */
    public final String catalogName;

    Language(String code, String longCode) {
        this(code, longCode, new Locale(code).getDisplayLanguage(Locale.ENGLISH));
    }

    Language(String code, String longCode, String catalogName) {
        this.catalogName = catalogName;
        this.code = code;
        this.longCode = longCode;
        this.id = (longCode.charAt(0) << 24) | (longCode.charAt(1) << 16) | (longCode.charAt(2) << 8) | longCode.charAt(3);
        this.nameKey = "language_" + code;
        this.resourceName = "flag_" + code;
    }

    public String getName() {
        return new Locale(code).getDisplayLanguage(Locale.ENGLISH);
    }

    public static Language fromCode(String code) {
        for (Language language : values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }

    /**
     * The language of the given English name (as {@link #getName()} gives it).
     */
    public static Language byName(String name) {
        for (Language language : values()) {
            if (language.getName().equalsIgnoreCase(name)) {
                return language;
            }
        }
        return null;
    }

    public static Language fromLongCode(String longCode) {
        for (Language language : values()) {
            if (language.longCode.equalsIgnoreCase(longCode)) {
                return language;
            }
        }
        return null;
    }

    public static Language fromId(int id) {
        for (Language language : values()) {
            if (language.id == id) {
                return language;
            }
        }
        return null;
    }

    public static Language fromIndex(int index) {
        return values()[index];
    }

    /**
     * Code of the language the app is shown in.
     */
    public static String getCurrentCode() {
        return ResourceUtils.getStringById(R.string.locale);
    }

    /**
     * The language the app is shown in.
     */
    public static Language getCurrent() {
        Language language = fromCode(getCurrentCode());
        return language == null ? English : language;
    }

    /**
     * Id of the language the app is shown in.
     */
    public static int current() {
        return getCurrent().id;
    }
}
