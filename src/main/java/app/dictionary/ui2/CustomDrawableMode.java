/*
 * Flag drawable provider that builds each dictionary's flag through ActiveFlagDrawable and reports
 * the regular custom-drawable button mode.
 */
package app.dictionary.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.tabs.FlagDrawableProvider;

import com.evrivo.core.Dictionary;

public class CustomDrawableMode extends FlagDrawableProvider {

	public CustomDrawableMode(NavigationMode mode) {
	}

	@Override
	public Drawable getFlagDrawable(Dictionary dict, Resources resources) {
		// A new ActiveFlagDrawable is built on every call, so nothing is cached between
		// dictionaries.
		return new ActiveFlagDrawable(dict, resources).createDrawable();
	}

	@Override
	public ButtonMode getMode() {
		return ButtonMode.REGULAR_CUSTOM_DRAWABLE;
	}
}
