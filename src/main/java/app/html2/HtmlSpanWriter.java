/*
 * Writes span markup for one text block at a time into the TemplateEditor buffer behind an
 * HtmlBuilder. It also tracks whether a styled span and a highlight wrapper are currently open.
 * Callers point it at a block with setBlock, then pair openSpan with closeSpan and startHighlight
 * with endHighlight. The spanOpen and inHighlight flags let them skip closing what is not open.
 */
package app.html2;

import android.text.TextUtils;

import app.article.block.BaseBlock;
import app.article.block.TextRemainderBlock;
import app.dictionary.ui2.BrandSpecs;
import app.html.HtmlBuilder;
import app.html.TemplateEditor;

import com.evrivo.core.WordItem;

public class HtmlSpanWriter {

    public final HtmlBuilder session;
    public BaseBlock block;
    /**
     * Markup that endHighlight writes. startHighlight copies closeTag into it, so ending a
     * highlight closes the tag it opened.
     */
    public String endTag;
    public String closeTag;
    public String crefTag;
    public boolean inHighlight;
    public boolean spanOpen;

    public HtmlSpanWriter(HtmlBuilder session, boolean inHighlight, boolean spanOpen) {
        this.endTag = null;
        this.closeTag = "";
        this.crefTag = "";
        this.session = session;
        this.inHighlight = inHighlight;
        this.spanOpen = spanOpen;

        // The null and empty values set above are replaced here, so a new writer opens highlights
        // with the shdd-cref span and closes them with "</span>".
        this.endTag = "</span>";
        this.crefTag = "<span shdd-cref>";
        this.closeTag = "</span>";
    }

    /**
     * Precondition: setBlock has supplied a non-null block, whose styleIndex forms the class name.
     * For styleIndex 3 the tag starts <span class="S3. appendStyleClasses then runs while the
     * attribute is still open, and the tag ends with "> or with a style attribute when there is
     * inline CSS.
     */
    public void openSpan() {
        String css = BrandSpecs.getInstance().getInlineStyle(block, session.entry.isCrossReference());
        ((TemplateEditor) session.consumer).buffer.append("<span class=\"S");
        session.appendInt(block.styleIndex);
        BrandSpecs.getInstance().appendStyleClasses(block, session);
        if (!TextUtils.isEmpty(css)) {
            ((TemplateEditor) session.consumer).buffer.append("\" style='");
            session.appendText(css);
            ((TemplateEditor) session.consumer).buffer.append("'>");
        } else {
            ((TemplateEditor) session.consumer).buffer.append("\">");
        }
        setSpanOpen(true);
    }

    public void closeSpan() {
        ((TemplateEditor) session.consumer).buffer.append("</span>");
        setSpanOpen(false);
    }

    public void endHighlight() {
        // The inner shdd-hl span is closed only when the current block is highlighted, mirroring
        // the wrapper that startHighlight opens.
        if (block.highlighted) {
            ((TemplateEditor) session.consumer).buffer.append("</span>");
        }
        session.appendText(endTag);
        inHighlight = false;
    }

    public boolean isCrefHidden() {
        WordItem entry = session.entry;
        // True when the current block allows links and the session has no entry or a loaded one.
        return block.allowLink && (entry == null || entry.isLoaded());
    }

    public void setBlock(BaseBlock newBlock) {
        block = newBlock;
    }

    public void startHighlight(BaseBlock block) {
        // A TextRemainderBlock argument with displayFormatFlags 1 gets a bare <span> instead of
        // the cref span. The shdd-hl test below reads the field this.block, not the argument.
        if (block instanceof TextRemainderBlock && ((TextRemainderBlock) block).displayFormatFlags == 1) {
            ((TemplateEditor) session.consumer).buffer.append("<span>");
        } else {
            session.appendText(crefTag);
        }
        endTag = closeTag;
        inHighlight = true;
        if (this.block.highlighted) {
            ((TemplateEditor) session.consumer).buffer.append("<span shdd-hl>");
        }
    }

    public final void setSpanOpen(boolean spanOpen) {
        this.spanOpen = spanOpen;
    }
}
