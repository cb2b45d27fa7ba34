/*
 * Flag drawable provider that reports the REGULAR_CUSTOM_DRAWABLE mode and, on each request,
 * builds a new ActiveFlagDrawable from the given dictionary and resources.
 */
package app.dictionary.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.tabs.FlagDrawableProvider;

import com.evrivo.core.Dictionary;

public class RegularDrawableProvider extends FlagDrawableProvider {

    public RegularDrawableProvider(final PublisherDictionaryConfig ponsDictionaryConfig) {
    }

    @Override
    public Drawable getFlagDrawable(final Dictionary dictionary, final Resources resources) {
        // Nothing is cached, so every call creates and returns a new drawable.
        return new FlagDrawableProvider.ActiveFlagDrawable(dictionary, resources).createDrawable();
    }

    @Override
    public ButtonMode getMode() {
        return ButtonMode.REGULAR_CUSTOM_DRAWABLE;
    }
}
