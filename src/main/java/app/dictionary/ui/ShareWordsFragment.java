/*
 * Shows a shared text in which each looked-up word becomes a clickable span, and reports the
 * chosen word to the hosting share activity. Rendering walks the items in order, finding each
 * query in the text after the previous one and attaching a span when it has results. It then
 * selects the first such span or reports that nothing was found. Each span owns a drawing span
 * that is swapped on selection. The host activity comes from onAttach, and text and items must be
 * set before the first onResume renders them.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.evrivo.core.WordItem;

import app.dictionary.ui2.BrandSpecs;
import app.wordlist2.WordSearchResult;

import java.util.LinkedList;

public class ShareWordsFragment extends androidx.fragment.app.Fragment {
    public ShareActivity shareActivity;
    public LinkedList<WordSearchResult> items;
    public String text;
    public ScrollView scrollView;
    public TextView textView;
    /**
     * Set after the first resume, so links are wired and words rendered only once for each
     * fragment instance.
     */
    public boolean movementSet;
    public SpannableStringBuilder spannable;
    public LinkedList<WordSpan> spans;
    /**
     * Span currently drawn as selected; it stays null when no word matched.
     */
    public WordSpan selected;

    /**
     * Replacement span whose width is the text width plus padding on both sides and one extra dp,
     * leaving room for the box drawn around the word.
     */
    private abstract static class BaseWordSpan extends ReplacementSpan {
        /**
         * One dp in pixels, read from the application's display metrics when the class loads; at
         * density 2 it is 2.0.
         */
        public static final float pixelUnit =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, LaunchApplication.instance.getResources().getDisplayMetrics());
        public final float padding;
        public final int color;

        public BaseWordSpan(float padding, int color) {
            this.padding = padding;
            this.color = color;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // For example, text measuring 40px with padding 10 and a unit of 2 gives 40 + 20 + 2 =
            // 62. The font metrics are left untouched, so line height does not change.
            return (int) (paint.measureText(text.subSequence(start, end).toString()) + (padding * 2.0f + pixelUnit));
        }
    }

    /**
     * Draws a shadowed rounded box in color2, then the word in color on top of it.
     */
    private static class HighlightSpan extends BaseWordSpan {
        public final float radius;
        public final int color2;
        public final int shadowColor;

        public HighlightSpan(float padding, int color, int color2, int shadowColor, float radius) {
            super(padding, color);
            this.color2 = color2;
            this.shadowColor = shadowColor;
            this.radius = radius;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
            float width = paint.measureText(text.subSequence(start, end).toString());
            paint.setColor(color2);
            paint.setShadowLayer(pixelUnit * 2.0f, 0.0f, pixelUnit, shadowColor);
            // The box starts one dp right of x, ends after the word width plus both paddings, and
            // stops 4 dp above the line bottom.
            RectF rect = new RectF(x + pixelUnit, top, x + width + 2.0f * padding, bottom - pixelUnit * 4.0f);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The shadow is cleared before drawing text, so the word itself has no shadow.
            paint.clearShadowLayer();
            paint.setColor(color);
            canvas.drawText(text, start, end, x + padding, y + 1.0f * pixelUnit, paint);
        }
    }

    private static class UnderlineWordSpan extends BaseWordSpan {
        public UnderlineWordSpan(float padding, int color) {
            super(padding, color);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
            paint.setColor(color);
            // The underline flag is added to the paint that is passed in; this span does not
            // remove it afterwards.
            paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            canvas.drawText(text, start, end, x + padding, y, paint);
        }
    }

    /**
     * Clickable region for one matched query, fixed by its start and end in the spannable; it also
     * owns the drawing span laid over the same range.
     */
    public class WordSpan extends ClickableSpan {
        public final WordSearchResult entry;
        public final int end;
        public final int start;
        public WordItem word;
        public ReplacementSpan highlight;

        public WordSpan(WordSearchResult entry, int start, int end) {
            this.entry = entry;
            this.start = start;
            this.end = end;
            // Because the constructor calls updateHighlight, the spannable must already exist when
            // a WordSpan is made.
            updateHighlight(false);
        }

        @Override
        public void onClick(View widget) {
            // Tapping the word that is already selected does nothing.
            if (selected != this) {
                showWord(this, true);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        public final void updateHighlight(boolean selected) {
            if (selected) {
                // The first result is cached only on selection; deselecting keeps the earlier
                // value.
                word = entry.results.getFirst();
            }
            if (highlight != null) {
                // The old drawing span is removed first, so only one covers the range.
                spannable.removeSpan(highlight);
            }
            ReplacementSpan tempSpan;
            // Selected words always get a dark box with white text. Unselected words get an
            // underline when the brand asks for it, and a light gray box otherwise. Box padding is
            // 4 dp in underline style and 10 dp otherwise.
            if (selected || !BrandSpecs.getInstance().useUnderlineStyle()) {
                tempSpan = new HighlightSpan((float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    BrandSpecs.getInstance().useUnderlineStyle() ? 4 : 10, getResources().getDisplayMetrics()), Color.parseColor(selected ? "#ffffff" : "#393939"),
                    Color.parseColor(selected ? "#002c70" : "#eaeaea"), Color.parseColor("#666666"),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
            } else {
                tempSpan = new UnderlineWordSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, getResources().getDisplayMetrics()), Color.parseColor("#002c70"));
            }
            spannable.setSpan(tempSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            highlight = tempSpan;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.share_words, null);
        scrollView = (ScrollView) root.findViewById(R.id.scroll);
        // Software rendering lets the shadow layer behind highlighted words be drawn.
        scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView = (TextView) root.findViewById(R.id.text);
        return root;
    }

    /**
     * The previous span reverts to normal style and the new one gets the selected style. The text
     * is set again so the changed spans redraw, and the activity is told which entry to show;
     * fromClick says whether a tap caused it.
     */
    public final void showWord(WordSpan word, boolean fromClick) {
        if (selected != null) {
            selected.updateHighlight(false);
        }
        selected = word;
        selected.updateHighlight(true);
        textView.setText(spannable);
        shareActivity.showEntry(selected.entry, fromClick);
    }

    public final void renderWords() {
        selected = null;
        spannable = new SpannableStringBuilder(text);
        spans = new LinkedList<WordSpan>();
        // The search position moves past each query, so repeated words map to successive
        // occurrences: in "a cat and a dog", two items "a" match at 0 and then at 10.
        int start = 0;
        WordSpan firstWord = null;
        for (WordSearchResult entry : items) {
            start = text.indexOf(entry.query, start);
            WordSpan span = null;
            if (!entry.results.isEmpty()) {
                span = new WordSpan(entry, start, start + entry.query.length());
                spannable.setSpan(span, start, start + entry.query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(span);
            }
            // The position advances even when no span was made, so later queries are found after
            // this one.
            start += entry.query.length();
            if (firstWord == null && null != span) {
                firstWord = span;
            }
        }
        // Shrinks the last character of the text
        spannable.setSpan(new RelativeSizeSpan(0.01f), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scrollView.scrollTo(0, 0);
        // With no matching word, the text is shown without a selection and the activity reports
        // that nothing was found.
        if (firstWord == null) {
            textView.setText(spannable);
            shareActivity.showNothingFound();
        } else {
            showWord(firstWord, false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ShareActivity, or the cast fails.
        shareActivity = (ShareActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!movementSet) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            renderWords();
            movementSet = true;
        }
    }
}
