/*
 * Builds an Android SpannableStringBuilder from the block chain instead of HTML. Blocks with type
 * ordinal 0 or 1 add their text with spans taken from the dictionary's style table. A closing
 * StyleBlock of ordinal 9 adds a newline, and the text accumulates in output.
 */
package app.html2;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import app.article.block.BaseBlock;
import app.article.block.StyleBlock;
import app.html.BlockList;
import dict.markup.DictionaryMarkup;

import com.evrivo.translation.SldStyleInfo;

import java.util.List;

public class SpannedTextRenderer extends SpanRenderer {

    /**
     * Style table indexed by each block's styleIndex.
     */
    public final List<SldStyleInfo> styles;
    public final SpannableStringBuilder output = new SpannableStringBuilder();
    public final DictionaryMarkup styleSource;

    public SpannedTextRenderer(DictionaryMarkup translation, BlockList blocks) {
        super(blocks);
        this.styleSource = translation;
        this.styles = this.styleSource.dictionary.getStyleInfos();
    }

    @Override
    public void begin() {
    }

    @Override
    public void emit() {
    }

    @Override
    public void end() {
        begin();
        BaseBlock block = this.chain.first;
        while(block != null) {
            int ordinal = block.blockType.ordinal();
            if (ordinal != 0 && ordinal != 1) {
                // Other block types add nothing.
                if (ordinal == 9 && ((StyleBlock) block).closeFlag) {
                    this.output.append("\n");
                }
            } else {
                appendStyledBlock(block);
            }
            block = block.nextBlock;
        }
    }

    public final void appendStyledBlock(BaseBlock block) {
        // Zero-length blocks add nothing.
        if (block.length == 0) {
            return;
        }
        SldStyleInfo style = this.styles.get(block.styleIndex);
        String text = block.text;
        int start = this.output.length();
        int end = start + text.length();
        this.output.append(text);
        // OR-ing with -16777216 (0xFF000000) forces full opacity. Flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not inherit these spans.
        this.output.setSpan(new ForegroundColorSpan(style.getColor() | -16777216), start, end, 33);
        if (style.isValidWeight()) {
            // StyleSpan 1 is bold and 2 is italic, in Typeface terms.
            this.output.setSpan(new StyleSpan(1), start, end, 33);
        }
        if (style.isItalic()) {
            this.output.setSpan(new StyleSpan(2), start, end, 33);
        }
        // Text size 2 is scaled up by 1.25 and size 1 down to 0.8.
        if (style.getTextSizeInt() == 2) {
            this.output.setSpan(new RelativeSizeSpan(1.25f), start, end, 33);
        }
        if (style.getTextSizeInt() == 1) {
            this.output.setSpan(new RelativeSizeSpan(0.8f), start, end, 33);
        }
        if (style.getLevel() == 1) {
            this.output.setSpan(new SubscriptSpan(), start, end, 33);
        }
        // Superscript text returns here, so it never gets an underline span.
        if (style.getLevel() == 2) {
            this.output.setSpan(new SuperscriptSpan(), start, end, 33);
            return;
        }
        if (style.isUnderline()) {
            this.output.setSpan(new UnderlineSpan(), start, end, 33);
        }
    }
    @Override
    public void renderWords(List<String> wordList) {
        // Any call throws; this renderer supports only the end pass.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
