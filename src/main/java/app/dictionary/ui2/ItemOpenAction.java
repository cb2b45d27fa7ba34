/*
 * Decides whether a tapped word item may open normally: check returns true to let it through and
 * false after handling the tap itself. A null item, a negative index, or an item for which
 * isInDictionary or isChecked holds passes straight through. Locked items open the demo dialog. In
 * twelve-words mode other non-dictionary items are recorded instead. In normal mode they open a
 * separate translation screen unless the current fragment already is one.
 */
package app.dictionary.ui2;

import android.os.Bundle;

import app.catalog.AppUtils;
import app.util.ResourceUtils;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine.eWordListType;

import static com.evrivo.wrappers.engine.JNIEngine.eWordListType.DICTIONARY;

public class ItemOpenAction implements Utils.Condition {
    public final CollocationsSettings presenter;
    public final WordItem item;
    public final TranslationFragment fragment;

    public ItemOpenAction(CollocationsSettings presenter, WordItem item, TranslationFragment fragment) {
        this.presenter = presenter;
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public boolean check() {
        if (item != null && item.getIndex() >= 0 && !item.isInDictionary() && !item.isChecked()) {
            // Reads the "extra_second_translation_activity" flag from the fragment's arguments,
            // treating missing arguments or a missing flags bundle as false; it stops a second
            // translation screen from opening yet another.
            boolean secondTranslation = fragment.arguments != null && fragment.arguments.getBundle("flags") != null
                && fragment.arguments.getBundle("flags").getBoolean("extra_second_translation_activity", false);
            eWordListType type = item.getWordListType();

            if (AppUtils.twelveWordsMode) {
                if (type.equals(DICTIONARY) && !item.isLocked()) {
                    return true;
                } else {
                    if (item.isLocked()) {
                        CollocationsSettings.openDemoDialog(presenter, fragment);
                    } else {
                        fragment.recordWord(item);
                    }

                    return false;
                }
            } else {
                if (item.isLocked()) {
                    CollocationsSettings.openDemoDialog(presenter, fragment);

                    return false;
                } else if (!type.equals(DICTIONARY) && secondTranslation == false) {
                    // The new screen is marked as a second translation screen, without actions or
                    // swipe and with a demo definition title; the item is passed as a copy.
                    Bundle flags = new Bundle();
                    Bundle extras = new Bundle();
                    flags.putBoolean("flag_no_actions", true);
                    flags.putBoolean("flag_no_swipe_no_running_heads", true);
                    flags.putBoolean("extra_second_translation_activity", true);
                    flags.putString("flag_title", ResourceUtils.getStringByName("demo_dictionary_definition_title"));
                    extras.putBundle("flags", flags);

                    Utils.startTranslationActivity(fragment.getHostActivity(), Utils.wordItemBundle(item.copy(), extras));

                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }
}
