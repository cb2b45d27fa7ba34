/*
 * A TextView that applies one of three bundled Atlas Grotesk font assets from every constructor,
 * choosing by the android:textStyle value in its layout XML.
 */
package com.torvibex.container.games;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontForGames_Atlas extends TextView {

	public CustomFontForGames_Atlas(Context context, AttributeSet atts) {
		super(context, atts);
		applyTypefaceFromAttrs(context, atts);
	}

	public CustomFontForGames_Atlas(Context context, AttributeSet attrs, int defStyle){		
		super(context, attrs, defStyle);
		applyTypefaceFromAttrs(context, attrs);
	}
	
	public CustomFontForGames_Atlas(Context context){
		super(context);
		applyTypefaceFromAttrs(context, null);
	}

	public final void applyTypefaceFromAttrs(Context context, AttributeSet atts){
		// Without attributes the regular font is used
		int textStyle = atts != null
				? atts.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL)
				: Typeface.NORMAL;
		String fontPath = "fonts/AtlasGroteskApp-Regular.ttf";
		// Only exact values match: bold (1) picks Black and italic (2) picks Medium. Anything
		// else, including bold|italic (3) and a missing attribute, picks Regular.
		switch (textStyle) {
		case Typeface.BOLD:
			fontPath = "fonts/AtlasGroteskApp-Black.ttf";
			break;
		case Typeface.ITALIC:
			fontPath = "fonts/AtlasGroteskApp-Medium.ttf";
			break;
		default:
			fontPath = "fonts/AtlasGroteskApp-Regular.ttf";
			break;
		}
		// Nothing is cached here, so every constructed view reads the asset into a new Typeface;
		// createFromAsset throws if the path is not in the assets.
		Typeface tf=Typeface.createFromAsset(context.getAssets(), fontPath);
		setTypeface(tf);
	}

}
