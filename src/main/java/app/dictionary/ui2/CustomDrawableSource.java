/*
 * Flag provider in REGULAR_CUSTOM_DRAWABLE mode. It builds each flag drawable through a new inner
 * FlagDrawable of the stored DictionaryDisplayConfig, using that call's dictionary and resources.
 */
package app.dictionary.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evrivo.core.Dictionary;

import app.tabs.FlagDrawableProvider;

public class CustomDrawableSource extends FlagDrawableProvider {

    public final DictionaryDisplayConfig host;

    public CustomDrawableSource(DictionaryDisplayConfig wordsActivity) {
        this.host = wordsActivity;
    }

    @Override
    public Drawable getFlagDrawable(Dictionary dictionary, Resources dr) {
        return host.new FlagDrawable(dictionary, dr).createDrawable();
    }

    @Override
    public ButtonMode getMode() {
        return ButtonMode.REGULAR_CUSTOM_DRAWABLE;
    }
}
