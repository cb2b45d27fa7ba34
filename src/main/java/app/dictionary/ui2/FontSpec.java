package app.dictionary.ui2;

import android.graphics.Typeface;

import app.util.FontManager;

import com.torvibex.dictionary.LaunchApplication;

/**
 * A font face shipped in the assets' fonts folder: its CSS family, generic family, weight and style.
 */
public class FontSpec {
    public final String family;
    public final String genericFamily;
    public final String weight;
    public final String style;
    public final String fileName;
    public Typeface typeface;

    public FontSpec(String family, String genericFamily, String weight, String style, String fileName) {
        this.family = family;
        this.genericFamily = genericFamily;
        this.weight = weight;
        this.style = style;
        this.fileName = fileName;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            try {
                typeface = FontManager.loadTypeface(LaunchApplication.instance.getAssets(), fileName);
            } catch (RuntimeException e) {
                // the font is not shipped: the generic family stands in
                final boolean bold = Integer.parseInt(weight) >= 600;
                final boolean italic = "italic".equals(style);
                typeface = Typeface.create(genericFamily, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0));
            }
        }
        return typeface;
    }

    /**
     * @return the CSS rule that makes this face available to web views
     */
    public String toFontFace() {
        return "@font-face {font-family:'" + family + "'; src:url('file:///android_asset/fonts/" + fileName + "');"
                + " font-weight:" + weight + "; font-style:" + style + ";}\n";
    }
}
