/*
 * Replaces text tokens such as "%trash_icon%" with drawable icons inside a SpannableStringBuilder,
 * using a fixed table that maps each token to a drawable id looked up by name.
 */
package app.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import app.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ImagePlaceholders {

    /**
     * Filled once when the class loads; the ids come from ResourceUtils.getDrawableId with the
     * names shown.
     */
    public final static Map<String,Integer> placeholderIcons = new HashMap<String,Integer>();
    static {
        placeholderIcons.put("%trash_icon%", ResourceUtils.getDrawableId("icn_delete_howto"));
        placeholderIcons.put("%edit_icon%",  ResourceUtils.getDrawableId("icn_edit_howto"));

        placeholderIcons.put("%img_check_item%",   ResourceUtils.getDrawableId("flashcard_check"));
        placeholderIcons.put("%img_select_all%",   ResourceUtils.getDrawableId("flashcard_info_select_all"));
        placeholderIcons.put("%img_chevron%",      ResourceUtils.getDrawableId("flashcard_info_chevron"));
        placeholderIcons.put("%img_trash%",        ResourceUtils.getDrawableId("flashcard_info_trash"));
        placeholderIcons.put("%img_mark_delete%",  ResourceUtils.getDrawableId("flashcard_mark"));
        placeholderIcons.put("%img_bucket%",       ResourceUtils.getDrawableId("flashcard_info_bucket"));
        placeholderIcons.put("%menu_moreoverflow%",ResourceUtils.getDrawableId("abc_ic_menu_moreoverflow_normal_holo_light"));
    }

    public static void replacePlaceholders(Context context,SpannableStringBuilder text){
        // Searches a string copy of the builder's text, so the spans go onto the builder while its
        // characters stay unchanged.
        String textNoSpaces = text.toString().trim();
        for (Map.Entry<String, Integer> entry : placeholderIcons.entrySet()){
            if (textNoSpaces.contains(entry.getKey())) {
                ImageSpan span = new ImageSpan (context, entry.getValue(), DynamicDrawableSpan.ALIGN_BOTTOM);
                // Only the first occurrence of each token gets an image; later repeats of the same
                // token stay as plain text.
                int start = textNoSpaces.indexOf(entry.getKey());
                int end   = textNoSpaces.indexOf(entry.getKey());
                // The span covers the whole token, so "%img_trash%" at offset 0 gets a span from 0
                // to 11.
                text.setSpan (span, start, end + entry.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
