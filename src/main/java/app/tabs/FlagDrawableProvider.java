/*
 * Supplies the image for the language-switch button: a layered flags drawable whose flag_from and
 * flag_to layers show the flags of the current word list's languages. Subclasses choose a
 * ButtonMode. FlagDrawableBuilder puts the source-language flag on flag_from and the
 * target-language flag on flag_to. ActiveFlagDrawable puts the same two flags in the opposite
 * layers.
 */
package app.tabs;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import app.util.ResourceUtils;
import app.wordlist.WordListInfo;

import com.oup.elt.peu4e.R;
import com.evrivo.core.Dictionary;

import java.util.EnumSet;

public abstract class FlagDrawableProvider {

    public enum ButtonMode {
        REGULAR,
        AB_CUSTOM_VIEW,
        REGULAR_CUSTOM_DRAWABLE
    }

    public abstract ButtonMode getMode();

    public Drawable getFlagDrawable(Dictionary dictionary, Resources resources) {
        return new FlagDrawableBuilder(dictionary, resources).createDrawable();
    }

    public boolean isCustomDrawable() {
        // True for REGULAR and REGULAR_CUSTOM_DRAWABLE; only AB_CUSTOM_VIEW gives false.
        return EnumSet.of(ButtonMode.REGULAR_CUSTOM_DRAWABLE, ButtonMode.REGULAR).contains(getMode());
    }

    public static class FlagDrawableBuilder {
        public final Dictionary dictionary;
        public final Resources resources;

        public FlagDrawableBuilder(Dictionary dictionary, Resources resources) {
            this.dictionary = dictionary;
            this.resources = resources;
        }

        public Drawable createDrawable() {
            LayerDrawable layerDrawable = (LayerDrawable) this.resources.getDrawable(R.drawable.flags_switch_button);
            if (layerDrawable != null) {
                // mutate gives this drawable its own state, so replacing its layers does not
                // change other drawables loaded from the same resource.
                LayerDrawable layerDrawable2 = (LayerDrawable) layerDrawable.mutate();
                layerDrawable2.setDrawableByLayerId(R.id.flag_from, getFlagIcon(this.resources, this.dictionary, true));
                layerDrawable2.setDrawableByLayerId(R.id.flag_to, getFlagIcon(this.resources, this.dictionary, false));
                return layerDrawable2;
            }
            throw new IllegalStateException("There should be LayerDrawable object");
        }

        public Drawable getFlagIcon(Resources resources, Dictionary dictionary, boolean forward) {
            WordListInfo currentWordListInfo = dictionary.getCurrentWordListInfo();
            // When forward is true the flag is for the language the word list translates from;
            // otherwise it is for the language it translates to.
            return resources.getDrawable(ResourceUtils.getFlagDrawableId(resources, forward ? currentWordListInfo.getLanguageFrom() : currentWordListInfo.getLanguageTo()));
        }
    }

    public static class ActiveFlagDrawable extends FlagDrawableBuilder {
        public ActiveFlagDrawable(Dictionary dictionary, Resources resources) {
            super(dictionary, resources);
        }

        @Override
        public Drawable createDrawable() {
            LayerDrawable layerDrawable = (LayerDrawable) this.resources.getDrawable(R.drawable.flags_switch_button);
            if (layerDrawable != null) {
                LayerDrawable layerDrawable2 = (LayerDrawable) layerDrawable.mutate();
                // Here flag_to receives the source-language flag and flag_from the target-language
                // flag, the reverse of FlagDrawableBuilder.
                layerDrawable2.setDrawableByLayerId(R.id.flag_to, getFlagIcon(this.resources, this.dictionary, true));
                layerDrawable2.setDrawableByLayerId(R.id.flag_from, getFlagIcon(this.resources, this.dictionary, false));
                return layerDrawable2;
            }
            throw new IllegalStateException("There should be LayerDrawable object");
        }
    }
}
