/*
 * Configures the Wahrig dictionary brand by overriding BrandSpecs hooks, mostly with fixed flags
 * and values. Titles come from field 1 of the current word list's info, split around a leading
 * "WAHRIG" prefix between the action bar and the popup. It also builds a CSS text-shadow outline
 * scaled by screen density, encodes word and transcription for sharing, and prepares a mail intent
 * whose subject names the current product and app version.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import app.util.ResourceUtils;
import app.dictionary.core.ContentSource;
import app.dictionary.Language;
import app.folder.WordListStore;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

public class WahrigDictionaryOptions extends BrandSpecs {

	@Override
    public String getBackgroundName() {
        return "transparent";
    }

    @Override
    public int[] getDefaultHighlightIndices() {
        return new int[] {0, 2};
    }

    @Override
    public boolean hasPronunciation() {
        return true;
    }

    @Override
    public boolean hasExamples() {
        return true;
    }

    @Override
    public String getFontSize() {
        return "14pt";
    }

    @Override
    public Boolean isSyncEnabled() {
        return true;
    }

	@Override
    public boolean supportsPictures() {
        return true;
    }

    @Override
    public String getMorphoTitle(Context context, ContentSource source) {
        return context.getString(R.string.shdd_translate_morph_title, ResourceUtils.getStringByName(
                "wahrig_morpho_title"));
    }

    @Override
    public boolean showsHeadwords() {
        return true;
    }

	@Override
    public String getActionBarTitle(Dictionary dict, ActionBarActivity activity) {
        int languageId = Language.current();
        String label = dict.getCurrentWordListInfo().getField(languageId, 1);
        // Any label starting with "WAHRIG" collapses to just that word; other labels are shown
        // whole.
        return (label.startsWith("WAHRIG")) ? "WAHRIG" : label;
	}

	@Override
    public String getPopupText(Dictionary dict, ActionBarActivity activity, WordItem item) {
        int languageId = Language.current();
        String label = dict.getCurrentWordListInfo().getField(languageId, 1);
        // Drops the six-letter prefix and trims, so "WAHRIG  Abc" gives "Abc"; labels without the
        // prefix give null, unlike getActionBarTitle.
        return (label.startsWith("WAHRIG")) ? label.substring(6).trim() : null;
	}

	@Override
    public String getShareText(WordItem item) {
        // The headword and transcription are packed into one string by WordListStore.encodeFields,
        // in that order.
        String text = WordListStore.encodeFields(
                new String[] {
                        item.getWord(),
                        item.getTranscription()});
        return text;
	}

	@Override
    public String buildTextShadow(boolean hightlighted) {
        DisplayMetrics dm = LaunchApplication.getAppResources().getDisplayMetrics();
        // Screens of 480 dpi or more get a thinner 0.7px offset and a darker grey than the 1px
        // default.
        String shadowSize = (dm.densityDpi >= 480) ? "0.7px" : "1px";
        String shadowColor = (dm.densityDpi >= 480) ? "#747474" : "#9f9f9f";

        StringBuilder buf = new StringBuilder();
        // The result starts with a bare " white" value followed by a text-shadow list of eight
        // shadows, one at each side and corner, which together outline the text.
        buf.append(" white").append("; text-shadow: 0 ").append(shadowSize)
                .append(" ").append(shadowColor);
        buf.append(", ").append(shadowSize).append(" 0 ").append(shadowColor);
        buf.append(", -").append(shadowSize).append(" 0 ").append(shadowColor);
        buf.append(", 0 -").append(shadowSize).append(" ").append(shadowColor);
        buf.append(", ").append(shadowSize).append(" ").append(shadowSize);
        buf.append(" ").append(shadowColor).append(", -").append(shadowSize);
        buf.append(" -").append(shadowSize).append(" ").append(shadowColor);
        buf.append(", -").append(shadowSize).append(" ").append(shadowSize);
        buf.append(" ").append(shadowColor).append(", ").append(shadowSize);
        buf.append(" -").append(shadowSize).append(" ").append(shadowColor);
        buf.append("");
        return buf.toString();
    }

    @Override
    public boolean isFavoritesEnabled() {
        return true;
    }

    @Override
    public boolean isCopyable() {
        return true;
    }

    @Override
    public Boolean isSortable() {
        return true;
    }

    @Override
    public Intent createMailIntent(Context context, String recipients) {
        // The recipients string is parsed as a URI, such as a mailto address, and sent with
        // ACTION_SENDTO.
        Uri uri = Uri.parse(recipients);
        Intent intent =  new Intent(Intent.ACTION_SENDTO, uri);
        // A default subject is added only when the URI contains no '?', leaving URIs that carry
        // their own query parameters as given.
        if (!recipients.contains("?")) {
            String subject = ResourceUtils.getFormattedStringByName("about_title_wahrig",
                    new Object[] {LaunchApplication.getCurrentProduct().getSummaryWithSeparator(" ", true), LaunchApplication.getAppVersion()});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        return intent;
    }

}
