/*
 * Keeps a registry of bundled font files keyed by family and style, and turns it into Android
 * Typeface objects and WebView @font-face CSS. The static block fills fontRegistry when the class
 * loads; findFont and findFontWithFallback look entries up, while buildFontFaceCss asks BrandSpecs
 * for the FontInfo of each requested font in four style variants. getTypeface caches one Typeface
 * per style slot in styleTypefaces and loads files through loadTypeface, which caches by file
 * name. CustomTypefaceSpan and applyCustomTypeface put those typefaces on paints and TextViews,
 * faking bold or italic that a typeface lacks.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.widget.TextView;

import app.catalog.StyleProvider;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.translation.SldStyleInfo;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Every member is static; the class keeps no per-instance state.
 */
public class FontManager {
    /**
     * Default typefaces.
     */
    public static final Typeface styleTypefaces[] = {null, null, null, null};

    /**
     * Map of custom fonts. Key - FontKey, Value - FontInfo.
     */
    public static final Map<FontKey, FontInfo> fontRegistry = new TreeMap<>();

    /**
     * One registry entry: family is the lookup name, fileName is the asset file under fonts/, and
     * displayName is what buildFontFaceCss writes as the CSS font-family.
     */
    public static class FontInfo {
        public final String family;
        public final String fileName;
        public final String displayName;

        public FontInfo(String family, String fileName, String displayName) {
            this.family = family;
            this.fileName = fileName;
            this.displayName = displayName;
        }
    }

    /**
     * Key for the registry TreeMap and the TreeSet in buildFontFaceCss; those collections match
     * keys by compareTo alone, so two keys are equal only when family, italic and bold all match.
     */
    private static class FontKey implements Comparable {
        public final String family;
        public final boolean italic;
        public final boolean bold;

        public FontKey(String family, boolean italic, boolean bold) {
            this.family = family;
            this.italic = italic;
            this.bold = bold;
        }

        @Override
        public int compareTo(Object o) {
            // Orders non-italic before italic, then non-bold before bold, then by family; e.g. (Z,
            // italic false, bold true) sorts before (A, italic true, bold false) because italic is
            // compared first. A null family throws NullPointerException once both flags match.
            FontKey that = (FontKey) o;
            if (this.italic != that.italic) {
                return this.italic ? 1 : -1;
            } else if (this.bold != that.bold) {
                return this.bold ? 1 : -1;
            } else {
                return this.family.compareTo(that.family);
            }
        }
    }

    /**
     * Lookup keys use familyName, not the constant's name, so a family string must match it
     * exactly, spaces included.
     */
    public enum FontFamily {
        DEJA_VU_SANS("DejaVuSans"),
        AUGEAN("Augean"),
        ATLAS_GROTESK_APP("AtlasGroteskApp"),
        LYON_TEXT_APP("LyonTextApp"),
        SOURCE_SANS_PRO("SourceSansPro"),
        FONT_1234_SANS_REGULAR("1234SansRegular"),
        GENTIUM("Gentium"),
        TRAJECTUM("Trajectum"),
        CHARIS_SIL("Charis SIL"),
        MERRIWEATHER("Merriweather"),
        MERRIWEATHER_SANS("Merriweather Sans"),
        COMBINUMERALS_LTD("CombiNumerals Ltd"),
        NOTO_SANS("Noto Sans"),
        SCHEHERAZADE("Scheherazade"),
        WITTENBERGER("Wittenberger");

        public final String familyName;

        private FontFamily(String familyName) {
            this.familyName = familyName;
        }
    }

    static {
        // add fonts
        registerFont(FontFamily.DEJA_VU_SANS, false, false, "DejaVuSans.ttf", "DejaVu Sans");
        // Runs at class load; fontRegistry is declared above this block, so it already exists for
        // these puts. Families have gaps, e.g. NOTO_SANS has only a bold entry, so findFont
        // returns null for its regular style and findFontWithFallback moves to other styles or
        // families.
        registerFont(FontFamily.AUGEAN, false, false, "Augean.ttf", "Augean");
        registerFont(FontFamily.FONT_1234_SANS_REGULAR, false, false, "1234 Sans_regular.ttf", "1234 Sans");
        registerFont(FontFamily.GENTIUM, false, false, "GenR102.ttf", "Gentium");
        registerFont(FontFamily.TRAJECTUM, false, false, "Trajectum.ttf", "Trajectum");
        registerFont(FontFamily.ATLAS_GROTESK_APP, false, false, "AtlasGroteskApp-Regular.ttf", "Atlas Grotesk App Regular");
        registerFont(FontFamily.ATLAS_GROTESK_APP, false, true, "AtlasGroteskApp-Medium.ttf", "Atlas Grotesk App Medium");
        registerFont(FontFamily.LYON_TEXT_APP, false, false, "LyonTextApp-Regular.ttf", "Lyon Text App Regular");
        registerFont(FontFamily.LYON_TEXT_APP, true, false, "LyonTextApp-RegularItalic.ttf", "Lyon Text App Regular");
        registerFont(FontFamily.LYON_TEXT_APP, false, true, "LyonTextApp-Semibold.ttf", "Lyon Text App Semibold");
        registerFont(FontFamily.SOURCE_SANS_PRO, false, false, "SourceSansPro.ttf", "Source Sans Pro");
        registerFont(FontFamily.SOURCE_SANS_PRO, false, true, "SourceSansPro-Bold.ttf", "Source Sans Pro");
        registerFont(FontFamily.SOURCE_SANS_PRO, true, false, "SourceSansPro-It.ttf", "Source Sans Pro");
        registerFont(FontFamily.SOURCE_SANS_PRO, true, true, "SourceSansPro-BoldIt.ttf", "Source Sans Pro");
        registerFont(FontFamily.CHARIS_SIL, false, false, "CharisSILR.ttf", "Charis SIL");
        registerFont(FontFamily.CHARIS_SIL, false, true, "CharisSILB.ttf", "Charis SIL");
        registerFont(FontFamily.CHARIS_SIL, true, false, "CharisSILI.ttf", "Charis SIL");
        registerFont(FontFamily.CHARIS_SIL, true, true, "CharisSILBI.ttf", "Charis SIL");
        registerFont(FontFamily.COMBINUMERALS_LTD, false, false, "Combiedited.otf", "CombiNumerals Ltd");
        registerFont(FontFamily.MERRIWEATHER, false, false, "Merriweather-Regular.ttf", "Merriweather");
        registerFont(FontFamily.MERRIWEATHER, true, false, "Merriweather-Italic.ttf", "Merriweather");
        registerFont(FontFamily.MERRIWEATHER, false, true, "Merriweather-Bold.ttf", "Merriweather");
        registerFont(FontFamily.MERRIWEATHER, true, true, "Merriweather-BoldIt.ttf", "Merriweather");
        registerFont(FontFamily.MERRIWEATHER_SANS, false, false, "MerriweatherSans-Regular.ttf", "Merriweather Sans");
        registerFont(FontFamily.MERRIWEATHER_SANS, true, false, "MerriweatherSans-Italic.ttf", "Merriweather Sans");
        registerFont(FontFamily.MERRIWEATHER_SANS, false, true, "MerriweatherSans-Bold.ttf", "Merriweather Sans");
        registerFont(FontFamily.MERRIWEATHER_SANS, true, true, "MerriweatherSans-BoldItalic.ttf", "Merriweather Sans");
        registerFont(FontFamily.NOTO_SANS, false, true, "NotoSans-Bold.ttf", "Noto Sans");
        registerFont(FontFamily.SCHEHERAZADE, false, false, "Scheherazade-Regular.ttf", "Scheherazade");
        registerFont(FontFamily.SCHEHERAZADE, false, true, "Scheherazade-Bold.ttf", "Scheherazade");
        registerFont(FontFamily.WITTENBERGER, false, false, "Wittenberger.ttf", "Wittenberger");
    }

    /**
     * @param fonts Array of fonts.
     * @return CSS snippet with the font-face rules for the passed list of fonts.
     */
    public static String buildFontFaceCss(SldStyleInfo.FontName[] fonts) {
        // A null array becomes one null entry, so the loop still runs and passes null as the font
        // to BrandSpecs.getFontInfo.
        if (fonts == null) {
            fonts = new SldStyleInfo.FontName[]{null};
        }
        StringBuilder sb = new StringBuilder();
        // Tracks family plus style already written, so a font listed twice, or two fonts with the
        // same family, yield one rule per style.
        Set<FontKey> families = new TreeSet<>();
        for (SldStyleInfo.FontName font : fonts) {
            // i walks four styles by bits, with bit 1 for italic and bit 2 for bold: 0 regular, 1
            // italic, 2 bold, 3 bold italic, the same layout as getTypeface's slot index.
            for (int i = 0; i < 4; i++) {
                boolean italic = (i & 1) != 0;
                boolean bold = (i & 2) != 0;
                FontInfo brandFont = BrandSpecs.getInstance().getFontInfo(font, italic, bold, false);
                if (brandFont != null) {
                    // The key and the emitted rule both use the requested flags, not properties
                    // read from the returned file.
                    FontKey key = new FontKey(brandFont.family, italic, bold);
                    if (!families.contains(key)) {
                        families.add(key);
                        String family = brandFont.displayName;
                        String fileName = brandFont.fileName;
                        // Each new key adds one rule with the display name as font-family, the
                        // file under the app's asset fonts folder as src, and matching weight and
                        // style; declarations are separated only by tabs and each rule ends with a
                        // newline.
                        sb.append(new StringBuilder("@font-face {")
                                .append(String.format("\tfont-family: '%s';", family))
                                .append(String.format("\tsrc: url('file:///android_asset/fonts/%s');", fileName))
                                .append(bold ? "\tfont-weight: bold;" : "\tfont-weight: normal;")
                                .append(italic ? "\tfont-style: italic;" : "\tfont-style: normal;")
                                .append("\tfont-variant: normal;")
                                .append("}\n").toString());
                    }
                }
            }
        }
        String result = sb.toString();
        return result;
    }

    /**
     * Put custom typeface to TextView.
     * @param textView - Text hosting typeface.
     */
    public static void applyCustomTypeface(android.widget.TextView textView) {
        // A view with no typeface counts as style 0, regular.
        Typeface old = textView.getTypeface();
        int oldStyle = old != null ? old.getStyle() : 0;
        // BOLD_ITALIC sets both flags, so it selects slot 3 in getTypeface.
        boolean bold = oldStyle == Typeface.BOLD || oldStyle == Typeface.BOLD_ITALIC;
        boolean italic = oldStyle == Typeface.ITALIC || oldStyle == Typeface.BOLD_ITALIC;
        // The application context is used, so the cached typeface is independent of the view's own
        // context.
        Typeface typeface = getTypeface(LaunchApplication.instance.getApplicationContext(), bold, italic);
        StyleProvider.FontApplier.applyTypeface(textView, typeface, oldStyle);
    }

    /**
     * Apply typeface to selected string and preserve style.
     */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {

        /**
         * Typeface set on every paint this span touches; it must be non-null because applyFont
         * reads its style.
         */
        public final Typeface typeface;

        public CustomTypefaceSpan(Typeface typeface) {
            this.typeface= typeface;
        }

        public final void applyFont(Paint paint) {
            Typeface old = paint.getTypeface();
            int oldStyle = old != null ? old.getStyle() : 0;
            // Remove style that is  missed in requested typeface
            int fake = oldStyle & ~typeface.getStyle();
            // fake keeps the styles the paint had that the typeface lacks; e.g. paint BOLD_ITALIC
            // (3) with an ITALIC (2) typeface gives 3 & ~2 = 1, so only bold is faked and no skew
            // is added.
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                // A -0.25 horizontal skew slants upright glyphs to stand in for a missing italic.
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Both drawing and measuring apply the same font, so measured widths match drawn text.
            applyFont(paint);
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            applyFont(p);
        }
    }

    /**
     * Get Primary typeface.
     */
    public static Typeface getDefaultTypeface(final Context ctx) {
        // Slot 0; returns null when BrandSpecs names no regular file.
        return getTypeface(ctx, false, false);
    }

    /**
     * @return typeface with selected flags.
     */
    public static Typeface getTypeface(final Context ctx, final boolean bold, final boolean italic) {
        // Slot index from flags: bold adds 2 and italic adds 1, e.g. bold only gives 2 and bold
        // italic gives 3.
        final int styleIndex = (bold ? 2 : 0) + (italic ? 1 : 0);
        // A slot is filled once and reused; a slot still null is looked up again on the next call.
        if (styleTypefaces[styleIndex] == null) {
            final String typefaceName = BrandSpecs.getInstance().getFontFileName(italic, bold);
            if (typefaceName != null) {
                // Assets come from the application context.
                styleTypefaces[styleIndex] = loadTypeface(ctx.getApplicationContext().getAssets(), typefaceName);
            } else if (bold || italic) {
                // Fall back to the regular typeface
                styleTypefaces[styleIndex] = getDefaultTypeface(ctx);
            }
        }

        // Returns null when neither this style nor the regular style has a file.
        return styleTypefaces[styleIndex];
    }

    /**
     * Cache keyed by asset file name, shared by getTypeface and replaceSystemTypeface; it is
     * declared after the static block, which does not use it.
     */
    public static final Map<String, Typeface> typefaceCache = new TreeMap<>();

    public static Typeface loadTypeface(AssetManager assets, String name) {
        // Only non-null results are cached, so each file is read from the assets fonts folder
        // once.
        Typeface result = typefaceCache.get(name);
        if (result == null) {
            result = Typeface.createFromAsset(assets, "fonts/" + name);
            if (result != null) {
                typefaceCache.put(name, result);
            }
        }
        return result;
    }

    /**
     * @return FontInfo by key (family, italic, bold).
     */
    public static FontInfo findFont(String family, boolean italic, boolean bold) {
        // A match needs the exact family string and both flags.
        return fontRegistry.get(new FontKey(family, italic, bold));
    }

    /**
     * With useFallback false this is an exact lookup. Otherwise the order is the exact style; for
     * bold italic, italic then bold; the regular style of the same family; then the same chain for
     * DEJA_VU_SANS. E.g. NOTO_SANS italic has no exact or regular entry, so DEJA_VU_SANS italic is
     * tried, then DEJA_VU_SANS regular, which is registered.
     */
    public static FontInfo findFontWithFallback(String font, boolean italic, boolean bold, boolean useFallback) {
        FontInfo result = FontManager.findFont(font, italic, bold);
        if (result == null && useFallback) {
            // There are no font for specified style. Let's try - italic
            if (italic && bold) {
                result = findFont(font, true, false);
                if (result == null) {
                    // Let's try bold.
                    result = findFont(font, false, true);
                }
            }
            if (result == null) {
                // Attempting to find font for regular style
                result = FontManager.findFont(font, false, false);
            }
            // The equals check ends recursion, since the nested call is for DEJA_VU_SANS itself;
            // the result can still be null. font must be non-null here.
            if (result == null && !font.equals(FontFamily.DEJA_VU_SANS.familyName)) {
                result = findFontWithFallback(FontFamily.DEJA_VU_SANS.familyName, italic, bold, true);
            }
        }
        return result;
    }

    /**
     * Key and FontInfo both take familyName; a second call with the same family and flags replaces
     * the earlier entry.
     */
    public static void registerFont(final FontFamily fontFamily, final boolean italic, final boolean bold, final String fileName, final String displayName) {
        fontRegistry.put(new FontKey(fontFamily.familyName, italic, bold), new FontInfo(fontFamily.familyName, fileName, displayName));
    }

// Dark magic below :)

    /**
     * Replace system font with selected custom font.
     *
     * @param ctx - application context to get assets.
     * @param fontName - System font name to replace.
     * @param customFontFileName - Path to custom font in assets.
     */
    public static void replaceSystemTypeface(Context ctx, String fontName, String customFontFileName) {
        // Overwrites the static Typeface field named by fontName through reflection, so later
        // reads of that field return the custom typeface. Any failure, such as an unknown field
        // name, is caught and logged, and the method never throws; success and failure are both
        // logged at error level.
        try {
            final Typeface customFontTypeface = loadTypeface(ctx.getAssets(), customFontFileName);
            final Field defaultField = Typeface.class.getDeclaredField(fontName);
            defaultField.setAccessible(true);
            defaultField.set(null, customFontTypeface);
            Log.e(FontManager.class.getSimpleName(), "Successfully set custom font " + customFontFileName + " instead of " + fontName);
        } catch (Exception e) {
            Log.e(FontManager.class.getSimpleName(), "Can not set custom font " + customFontFileName + " instead of " + fontName, e);
        }
    }
}
