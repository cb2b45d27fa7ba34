/*
 * Holds one style record read from an sld file, filled through setters, and renders it as a CSS
 * declaration block in toString. Colors go through appendColor, and sizes and line heights go
 * through resolveFontSize and resolveLineHeight, then formatSize. Font family and weight come
 * either from the StyleProvider override or from the BrandSpecs font lookup. The static tables
 * fontScales, lineHeights and validWeights give the integer codes their meaning.
 * PreferencesStore.fontSize and the default font scale are read at render time, so the same record
 * can render differently as those settings change.
 */
package com.evrivo.translation;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import app.catalog.StyleProvider;
import app.util.DictionaryUtils;
import app.util.FontManager;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;

import com.torvibex.container.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents "styleInfo" record in sld file.
 */

public class SldStyleInfo {

    /**
     * Text direction.
     */
    public static enum TextDirection {
        eTextDirection_LTR,
        eTextDirection_RTL,
        eTextDirection_Unknown;
    }

    /**
     * Font names; the ordinal is the font ID stored in {@link #fontName}.
     */
    public static enum FontName {
        eFontName_DejaVu_Sans,
        eFontName_Lucida_Sans,
        eFontName_Verdana,
        eFontName_Georgia,
        eFontName_HelveticaNeueLT_Std,
        eFontName_DejaVu_Serif,
        eFontName_Helvetica,
        eFontName_Source_Sans_Pro,
        eFontName_Gentium,
        eFontName_Merriweather,
        eFontName_Merriweather_Sans,
        eFontName_Noto_Sans,
        eFontName_Noto_Serif,
        eFontName_Trajectum,
        eFontName_Combi_Numerals,
        eFontName_Charis_SIL,
        eFontName_HelveticaNeue,
        eFontName_TimesNewRoman,
        eFontName_Lyon_Text,
        eFontName_Atlas_Grotesk,
        eFontName_1234_Sans,
        eFontName_Augean,
        eFontName_Courier_New,
        eFontName_Wittenberger,
        eFontName_Kruti_Dev,
        eFontName_Win_Innwa,
        eFontName_Myriad_Pro_Cond,
        ;
    }

    /**
     * Font weights accepted by {@link #isValidWeight()}.
     */
    public static final Set<Integer> validWeights;
    static {
        // Contains the bold code 1 and the numeric weights 600 to 900, so 0, 2, 3 and 100 to 500
        // count as invalid when toString asks BrandSpecs for a font.
        validWeights = new HashSet<>(Arrays.asList(1, 600, 700, 800, 900));
    }

    /**
     * Text size as a number followed by letter units (e.g. pt, px, em).
     * Used instead of {@link #textSizeInt} when not null.
     */
    public String textSizeStr;

    /**
     * Text size index used when {@link #textSizeStr} is null.
     * Indices 0-4 are mapped through the font scales, other values are points.
     */
    public int textSizeInt;

    /**
     * Extra style text appended if not empty.
     */
    public String extraStyle;

    /**
     * Also called alignment.
     <ul>
        <li> 0: baseline
        <li> 1: subscript
        <li> 2: superscript
     </ul>
     */
    public int level;

    /**
     * RGB
     */
    public int color;
    public int background;

    /**
     * Alpha, 0-255
     */
    public int colorAlpha;
    public int backgroundAlpha;

    /**
     * An integer value indicating the line height, used when
     * {@link #lineHeightStr} is null. Other values are pixels.
     <ul>
        <li> 0: 150%
        <li> 1: 110%
        <li> 2: 200%
     </ul>
     */
    public int lineHeightInt;
    /**
     * Line height as a number followed by letter units, e.g. px.
     */
    public String lineHeightStr;

    /** @see FontName */
    public int fontName;
    public int strikethrough;
    public int underline;
    public int italic;

    /**
     * 0: normal, 1: bold, 2: bolder, 3: lighter;
     * multiples of 100 between 100 and 900 are used as is.
     */
    public int weight;

    public int language;

    public int styleUsage;

    /**
     * Maps textSizeInt indices to factors that resolveFontSize multiplies by
     * PreferencesStore.fontSize and labels %; for example, index 2 gives 1.3 times that setting.
     * Indices outside 0-4 have no entry.
     */
    public static final SparseArray<Float> fontScales = new SparseArray<Float>();
    static {
        fontScales.put(4, 0.57f);
        fontScales.put(1, 0.75f);
        fontScales.put(3, 0.9f);
        fontScales.put(0, 1.0f);
        fontScales.put(2, 1.3f);
    }

    /**
     * The values are ordered by size, not by code: resolveLineHeight maps code 1 to index 0, code
     * 0 to index 1 and code 2 to index 2.
     */
    public static final float[] lineHeights = {110f, 150f, 200f};

    public void setBackgroundColor(int backgroundColor) {
        this.background = backgroundColor;
    }

    public void setBackgroundColorAlpha(int backgroundColorAlpha) {
        this.backgroundAlpha = backgroundColorAlpha;
    }

    public void setBold(int weight) {
        this.weight = weight;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorAlpha(int colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    public void setFontFamely(int fontFamely) {
    }

    public void setFontName(int fontName) {
        this.fontName = fontName;
    }

    public void setItalic(int italic) {
        this.italic = italic;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLineHeightInt(int lineHeightInt) {
        this.lineHeightInt = lineHeightInt;
    }

    public void setLineHeightStr(String lineHeightStr) {
        this.lineHeightStr = lineHeightStr;
    }

    public void setStrikethrough(int strikethrough) {
        this.strikethrough = strikethrough;
    }

    public void setStyleMetaType(int styleMetaType) {
    }

    public void setStyleUsage(int styleUsage) {
        this.styleUsage = styleUsage;
    }

    public void setTextSizeInt(int textSizeInt) {
        this.textSizeInt = textSizeInt;
    }

    public void setTextSizeStr(String textSizeStr) {
        this.textSizeStr = textSizeStr;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public void setVisible(boolean visible) {
    }

    /**
     * Accepts optional blanks, a number such as 12, 1.5 or .5, and a run of letters. For example,
     * " 1.5 em " yields 1.5 and em, while "12%" and "1." do not match.
     */
    public static final Pattern sizePattern = Pattern.compile("\\s*(\\d*\\.?\\d+)\\s*([a-zA-Z]+)\\s*");

    /**
     * Returns a size and its units, or null when strValue is present but does not match
     * sizePattern; intValue is consulted only when strValue is null.
     */
    public static Pair<Float, String> resolveFontSize(String strValue, int intValue, boolean useDefaultScales) {
        float fontSize = Float.NaN;
        // NaN means the default font scale is applied
        float fontScale = useDefaultScales ? Float.NaN : 1.0f;

        // pull out size units
        String sizeUnits;
        if (strValue != null) {
            Matcher sizeMatcher = sizePattern.matcher(strValue);
            if (sizeMatcher.matches()) {
                fontSize = Float.parseFloat(sizeMatcher.group(1));
                sizeUnits = sizeMatcher.group(2);
            } else
                sizeUnits = "";
        } else {
            // Negative indices are treated as index 0, which has factor 1.0.
            if (intValue < 0) {
                intValue = 0;
            }

            // The NaN fallback marks an index with no table entry. Table entries ignore
            // useDefaultScales, because fontScale is overwritten with the preference.
            fontSize = fontScales.get(intValue, Float.NaN);

            if(!Float.isNaN(fontSize)) {
                fontScale = PreferencesStore.fontSize;
                sizeUnits = "%";
            } else {
                // An index without a factor is read as a point size: 12 becomes 12pt, then it is
                // multiplied by the default font scale when useDefaultScales is true.
                fontSize = intValue;
                sizeUnits = "pt";
            }

        }

        if (!Float.isNaN(fontSize)) {
            // pull out scale
            fontSize = fontSize * (Float.isNaN(fontScale) ? Utils.getDefaultFontScale() : fontScale);

            // A positive pixel size below 1 after scaling is raised to 1px, so 0.5px with scale 1
            // becomes 1px; zero is left as is.
            if ("px".equals(sizeUnits) && fontSize < 1 && fontSize > 0) {
                fontSize = 1.0f;
            }

            return new Pair<Float, String>(fontSize, sizeUnits);
        } else {
            return null;
        }
    }

    /**
     * Works like resolveFontSize, except that codes 0-2 map through lineHeights to percentages,
     * which are never scaled, while other codes become pixels. For example, code 0 gives 150%, and
     * code 24 gives 24px times the default font scale when useDefaultScales is true.
     */
    private static Pair<Float, String> resolveLineHeight(String strValue, int intValue, boolean useDefaultScales) {
        float lineHeight, scale;
        // NaN means the default font scale is applied
        scale = useDefaultScales ? Float.NaN : 1.0f;
        String units = "";

        // pull out size units
        if (strValue != null) {
            Matcher sizeMatcher = sizePattern.matcher(strValue);
            if (sizeMatcher.matches()) {
                lineHeight = Float.parseFloat(sizeMatcher.group(1));
                units = sizeMatcher.group(2);
            } else {
                lineHeight = Float.NaN;
                units = "";
            }
        } else {
            if (intValue < 0) {
                intValue = 0;
            }

            if (intValue == 1) {
                lineHeight = lineHeights[0];
            } else if (intValue == 0) {
                lineHeight = lineHeights[1];
            } else if (intValue == 2) {
                lineHeight = lineHeights[2];
            } else {
                lineHeight = Float.NaN;
            }

            if(!Float.isNaN(lineHeight)) {
                scale = 1.0f;
                units = "%";
            } else {
                lineHeight = intValue;
                units = "px";
            }
        }

        if (!Float.isNaN(lineHeight)) {
            // pull out scale
            float fontScale = Float.isNaN(scale) ? Utils.getDefaultFontScale() : scale;
            // Percent values come only from the code table, since sizePattern requires letter
            // units.
            if (!"%".equals(units)) { // not percentage unit
                lineHeight = lineHeight * fontScale;
            }
            return new Pair<Float, String>(lineHeight, units);
        } else {
            return null;
        }
    }

    /**
     * English symbols keep the decimal separator a dot on every device locale, with at most two
     * decimals: 13.333 gives 13.33 and 12.0 gives 12.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * Joins the number and the units with no space, so (12.0, pt) gives 12pt.
     */
    public static String formatSize(Pair<Float, String> size) {
        return decimalFormat.format(size.first) + size.second;
    }

    /**
     * Writes one declaration per line inside braces, in a fixed order: colors first, then font
     * weight, style and family (or the StyleProvider override in their place). Size, line height,
     * vertical alignment, decoration, extra style and direction follow.
     */
    @Override
    public String toString() {
        StringBuilder sbStyle = new StringBuilder("{\n");

        sbStyle.append("\tcolor: ");
        appendColor(sbStyle, getColor(), colorAlpha);
        sbStyle.append(";\n");

        sbStyle.append("\tbackground-color: ");
        appendColor(sbStyle, getBackgroundColor(), backgroundAlpha);
        sbStyle.append(";\n");

        // When StyleProvider has an entry for this style, its HTML replaces the weight, italic and
        // family declarations entirely.
        if(StyleProvider.hasKey(StyleProvider.StringKey.ARTICLE_STYLE_INFO, this)){
            sbStyle.append("\t");
            sbStyle.append(StyleProvider.getHtml(StyleProvider.StringKey.ARTICLE_STYLE_INFO, this));
        }else{
            sbStyle.append("\tfont-weight:");
            sbStyle.append(getFontWeight());
            sbStyle.append(";\n");

            boolean isItalic = false;
            if(isItalic()){
                sbStyle.append("\tfont-style: ");
                sbStyle.append("italic");
                sbStyle.append(";\n");
                isItalic = true;
            }

            final FontName fontName = getFontName();
            // isItalic is set only above, so the font lookup asks for the italic face exactly when
            // font-style: italic was written.
            final FontManager.FontInfo fontInfo = BrandSpecs.getInstance().getFontInfo(fontName, isItalic, isValidWeight(), true);
            if(fontInfo != null){
                // The template's ttf placeholder is swapped for the font's display name, which
                // gives a quoted family name.
                sbStyle.append("\tfont-family: \"ttf\";\n".replace("ttf", fontInfo.displayName));
            }
        }

        // TextSizeStr / TextSizeInt
        Pair<Float, String> fontSize = resolveFontSize(textSizeStr, getTextSizeInt(), true);
        // Font size always resolves with default scales, so a textSizeStr such as 10px is
        // multiplied by Utils.getDefaultFontScale().
        if (fontSize != null) {
            sbStyle.append("\tfont-size: ");
            sbStyle.append(formatSize(fontSize));
            sbStyle.append(";\n");
        }
        // lineHeightStr / lineHeightInt
        Pair<Float, String> lineHeight = resolveLineHeight(lineHeightStr, lineHeightInt, true);
        if (lineHeight != null) {
            sbStyle.append("\tline-height: ");
            sbStyle.append(formatSize(lineHeight));
            sbStyle.append(";\n");
        }

        // Levels other than 0, 1 and 2 add no vertical-align declaration.
        switch (getLevel()) {
            case 2:
                sbStyle.append(BrandSpecs.getInstance().getSuperscriptStyle());
                break;
            case 1:
                sbStyle.append("\tvertical-align: sub;\n");
                break;
            case 0:
                sbStyle.append("\tvertical-align: baseline;\n");
                break;
        }

        // With both flags set to 1, only line-through is written.
        if (isStrikethrough()) {
            sbStyle.append("\ttext-decoration:line-through;\n");
        } else if (isUnderline()) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                sbStyle.append("\ttext-decoration:underline;\n");
            else
                sbStyle.append("\ttext-decoration:underline;\n");
        }
        // extraStyle is appended verbatim, so it must bring its own tabs, semicolons and newlines.
        if (!TextUtils.isEmpty(extraStyle))
            sbStyle.append(extraStyle);

        // The stored language id is byte-reversed before Language.fromId resolves it.
        int langOrdinal = Language.fromId(DictionaryUtils.reverseBytes(getLanguage())).ordinal();

        // languages with these ordinals keep their own text direction
        if (langOrdinal != 2 && langOrdinal != 24 && langOrdinal != 56 && langOrdinal != 38 && langOrdinal != 39) {
            sbStyle.append("\tdirection: ltr;\n\tunicode-bidi: embed\n");
        }
        sbStyle.append("}\n");
        return sbStyle.toString();
    }

    /**
     * Writes transparent for color -1 or alpha 0, #RRGGBB from the low 24 bits for alpha 255, and
     * rgba otherwise. For example, color 0xFF8000 with alpha 128 gives rgba(255,128,0,0.5019608).
     */
    public final StringBuilder appendColor(StringBuilder sbStyle, int color, int alpha) {
        if (color == -1 || alpha == 0) {
            sbStyle.append("transparent");
            return sbStyle;
        }
        if (alpha == 255) {
            sbStyle.append('#');
            sbStyle.append(String.format("%06X", color & 0xFFFFFF));
        } else {
            sbStyle.append("rgba(");
            sbStyle.append((color >> 16) & 0xFF);
            sbStyle.append(',');
            sbStyle.append((color >> 8) & 0xFF);
            sbStyle.append(',');
            sbStyle.append(color & 0xFF);
            sbStyle.append(',');
            sbStyle.append(((float) (alpha & 0xFF)) / 255);
            sbStyle.append(')');
        }
        return sbStyle;
    }

    public void setExtraStyle(String extraStyle) {
        this.extraStyle = extraStyle;
    }

    /**
     * Places colorAlpha in the top byte over the RGB value: alpha 255 and color 0x336699 give
     * 0xFF336699.
     */
    public int getArgbColor() {
        return colorAlpha << 24 | getColor();
    }

    public boolean isStrikethrough() {
        return strikethrough == 1;
    }

    public boolean isUnderline() {
        return underline == 1;
    }

    public boolean isItalic() {
        return italic == 1;
    }

    public boolean isValidWeight() {
    	return validWeights.contains(weight);
    }

    /**
     * Codes 0-3 map to CSS keywords. Other values pass through only when they are multiples of 100
     * from 100 to 900, so 400 gives 400, while 450 or 1000 give normal.
     */
    public String getFontWeight() {
		switch (weight) {
		case 0:
			return "normal";
		case 1:
			return "bold";
		case 2:
			return "bolder";
		case 3:
			return "lighter";
		default:
			if (weight >= 100 && weight <= 900 && weight % 100 == 0) {
				return String.valueOf(weight);
			} else {
				return "normal";
			}
		}
	}
    
    /**
     * Treats fontName as an ordinal of FontName; ids at or beyond the number of constants give
     * null.
     */
    public FontName getFontName() {
        return fontName < FontName.values().length ? FontName.values()[fontName] : null;
    }

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getColor() {
		return color;
	}

	public int getBackgroundColor() {
		return background;
	}

	public int getLevel() {
		return level;
	}

	public int getStyleUsage() {
		return styleUsage;
	}

	public int getTextSizeInt() {
		return textSizeInt;
	}

}
