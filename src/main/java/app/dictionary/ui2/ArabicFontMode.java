/*
 * Restyles dictionary and flashcard list rows and translation HTML. After each base bind, every
 * text view the row holder has gets the same top padding. Font lookups ignore the requested style
 * name and always search one sans-serif family, keeping only the bold, italic and underline flags.
 * Translation HTML gains a bundled DejaVu Sans face, which three Arabic diacritics are switched
 * to.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.view.View;

import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.trainer.sync.model.CardGroup;
import app.flashcard.list.CardSettingsAdapter;
import app.util.FontManager;

import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;

import java.util.HashSet;

public class ArabicFontMode extends BrandSpecs {

    /**
     * Converts 10 dp to pixels by adding 0.5 and truncating: density 2.0 gives 20.5, stored as 20
     * px, and 1.5 gives 15 px. Only the top edge gets this value; left, right and bottom padding
     * are reset to 0. The null checks let holders that lack some of the four text views pass
     * through.
     */
    public final void applyPadding(ItemViewHolder vh) {
        int padding = (int) (10 *  (LaunchApplication.instance.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);

        if (vh.textView != null) {
            vh.textView.setPadding(0, padding, 0, 0);
        }

        if (vh.text1View != null) {
            vh.text1View.setPadding(0, padding, 0, 0);
        }

        if (vh.text2View != null) {
            vh.text2View.setPadding(0, padding, 0, 0);
        }

        if (vh.text3View != null) {
            vh.text3View.setPadding(0, padding, 0, 0);
        }
    }


    /**
     * The FontName argument plays no part. Whatever the fallback lookup returns, null included, is
     * passed on.
     */
    @Override
    public FontManager.FontInfo getFontInfo(SldStyleInfo.FontName fn, boolean isBold, boolean isItalic, boolean isUnderlined) {
        return FontManager.findFontWithFallback(FontManager.FontFamily.SOURCE_SANS_PRO.familyName, isBold, isItalic, isUnderlined);
    }

    /**
     * Each bind override lets the base class bind first and pads afterwards, so this padding is
     * the last value written to those views.
     */
    @Override
    public void bindSettingsItem(Context context, CardSettingsAdapter.CardSettingsViewHolder vh, CardGroup group, Dictionary d, FCSettingsFragment.SelectionMode mode, int index, View.OnClickListener iconListener) {
        super.bindSettingsItem(context, vh, group, d, mode, index, iconListener);
        applyPadding(vh);
    }

    @Override
    public void bindItem(ItemViewHolder vh, WordItem wi, Context context, DictionaryController instance, ItemActionListener listener, CharSequence prefix, CharSequence suffix) {
        super.bindItem(vh, wi, context, instance, listener, prefix, suffix);
        applyPadding(vh);
    }

    @Override
    public void bindItemView(ItemViewHolder vh, WordItem wi, CursorWordAdapter ca) {
        super.bindItemView(vh, wi, ca);
        applyPadding(vh);
    }

    /**
     * Uses the same family lookup as getFontInfo with underline fixed to false, and yields null
     * when no font is found.
     */
    @Override
    public String getFontFileName(boolean isBold, boolean isItalic) {
        FontManager.FontInfo font = FontManager.findFontWithFallback(FontManager.FontFamily.SOURCE_SANS_PRO.familyName, isBold, isItalic, false);
        if (font != null) {
            return font.fileName;
        } else {
            return null;
        }
    }

    @Override
    public void bindSecondaryView(ItemViewHolder vh, WordItem item, ItemActionListener listener, Dictionary dictionary) {
        super.bindSecondaryView(vh, item, listener, dictionary);
        applyPadding(vh);
    }

    @Override
    public void bindPrimaryView(ItemViewHolder vh, WordItem wi, ItemActionListener listener, Dictionary instance) {
        super.bindPrimaryView(vh, wi, listener, instance);
        applyPadding(vh);
    }

    @Override
    public String addArabicFonts(String html) {
        HashSet<String> arabicDiacritics = new HashSet<>();
        arabicDiacritics.add("\u0650"); // Kasra
        arabicDiacritics.add("\u064d"); // Kasratan
        arabicDiacritics.add("\u064b"); // Fathatan

        // String.replace swaps every "</style>", so each style block gains the @font-face rule.
        // With no style block the face is never declared, but the spans below are still added.
        String out = html.replace("</style>",
                "@font-face {" +
                        "\tfont-family: 'DejaVu Sans';" +
                        "\tsrc: url('file:///android_asset/fonts/DejaVuSans.ttf');" +
                        "\tfont-weight: normal;" +
                        "\tfont-style: normal;" +
                        "\tfont-variant: normal;" +
                        "}" +
                        "</style>");

        // Each occurrence of each diacritic is wrapped in its own span, even inside tags. The
        // inserted markup contains none of the three characters, so set iteration order does not
        // change the result.
        for (String d : arabicDiacritics) {
            out = out.replace(d, "<span style=\"font-family:'DejaVu Sans'\">" + d + "</span>");
        }

        return out;
    }
}
