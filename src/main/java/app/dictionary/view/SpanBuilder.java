/*
 * Builds styled text for dictionary entries. Each piece of text gets italic or weight styling,
 * optional strikethrough, a foreground color and the brand's extra styling, all taken from a style
 * record. The pieces are then appended into one SpannableStringBuilder. The style records come
 * from the dictionary that is current when the builder is constructed, and currentStyle carries
 * the chosen record into appendStyled.
 */
package app.dictionary.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;

import app.dictionary.ui2.BrandSpecs;

import java.util.List;

public class SpanBuilder {
    public final Context context;
    public final List<SldStyleInfo> styles;
    public SldStyleInfo currentStyle;

    public SpanBuilder() {
        // Captured once, so a builder keeps the styles of the dictionary that was current at
        // construction.
        styles = LaunchApplication.instance.getDictionaryController().getCurrentDictionary().getStyleInfos();
        context = LaunchApplication.instance.getApplicationContext();
    }

    public SpannableStringBuilder buildItemText(WordItem item, int index) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        int count = item.getTranslationCount(index);
        for (int i = 0; i < count; i++) {
            String text = item.getTranslation(index, i);
            if (text == null) {
                continue;
            }
            // The translation's value is an index into the style list; for example, value 2 picks
            // the third style.
            currentStyle = styles.get(item.getTranslationValue(index, i));
            text = BrandSpecs.getInstance().transformText(text);
            appendStyled(text, result);
        }
        return result;
    }

    public SpannableStringBuilder buildStyledText(SldStyleInfo style, String text) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        // A null style or empty text returns an empty builder and leaves currentStyle unchanged.
        if (style != null && !TextUtils.isEmpty(text)) {
            currentStyle = style;
            appendStyled(text, result);
        }
        return result;
    }

    /**
     * Reads currentStyle, so callers must set it before calling this.
     */
    public final SpannableStringBuilder appendStyled(String text, SpannableStringBuilder builder) {
        SpannableString spannable = new SpannableString(text);
        BaseWordAdapter.applyStyles(spannable, context, currentStyle.isItalic(), currentStyle.isValidWeight());
        int color = currentStyle.getArgbColor();
        if (currentStyle.isStrikethrough()) {
            spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spanned display = BrandSpecs.getInstance().applyBrandStyle(spannable);
        builder.append(display);
        return builder;
    }
}
