package app.html2;

import android.net.Uri;
import android.text.TextUtils;

import app.article.block.ArticleBlock;
import app.article.block.BaseBlock;
import app.article.block.HblockBlock;
import app.article.block.HideBlock;
import app.article.block.HideControlBlock;
import app.article.block.ImageBlock;
import app.article.block.LabelBlock;
import app.article.block.LinkBlock;
import app.article.block.ListContainerBlock;
import app.article.block.MediaBlock;
import app.article.block.MediaContainerBlock;
import app.article.block.PopupBlock;
import app.article.block.StyleBlock;
import app.article.block.SwitchStateBlock;
import app.article.block.TestInputBlock;
import app.article.block.TextBlock;
import app.article.block.TextRemainderBlock;
import app.article.block.UrlBlock;
import app.catalog.PrefStore;
import app.catalog2.Product2;
import app.dictionary.LocalHttpServer;
import app.dictionary.ui2.BrandSpecs;
import app.html.BlockList;
import app.html.HtmlBuilder;
import app.html.LinkType;
import app.html.TemplateEditor;
import app.util.DictionaryUtils;

import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * State of one HTML rendering pass over the blocks of an article: the switch (expandable part) numbering,
 * and whether the output is inside a no-break run or a quiz input.
 */
public class HtmlRenderer {

    public final HtmlBuilder session;
    public final BlockList chain;
    public final Map<Integer, Integer> switchIndexById = new HashMap<>();
    public final Map<String, Integer> switchIndexByLabel = new HashMap<>();
    public final Map<Integer, Integer> controlIndexById = new HashMap<>();
    public final Stack<SwitchStateBlock> stateStack = new Stack<>();
    public final Stack<Integer> switchCounts = new Stack<>();
    /** The labels of the blocks My View shows expanded; null where the choice does not apply. */
    public Set<String> shownBlocks;
    public boolean inQuizInput;
    public int noBreakDepth;
    public MediaContainerBlock openLink;

    public HtmlRenderer(HtmlBuilder session, BlockList chain) {
        this.session = session;
        this.chain = chain;
    }

    /**
     * Labels that point to content sold in the app (in-app purchases) instead of to the article.
     */
    public static boolean containsInApp(String key) {
        return key != null && key.toLowerCase(Locale.US).contains("inapp");
    }

    public void begin() {
        switchIndexById.clear();
        switchIndexByLabel.clear();
        controlIndexById.clear();
        stateStack.clear();
        switchCounts.clear();
        inQuizInput = false;
        noBreakDepth = 0;
        openLink = null;
        shownBlocks = readShownBlocks();
    }

    /**
     * The My View choice (settings screen of the hidden blocks): the labels kept expanded, "label;" each, under
     * "unc_" + product; the other blocks start collapsed. It does not apply to the hidden-blocks article itself, where
     * the user makes the choice, nor to a base without one.
     */
    public Set<String> readShownBlocks() {
        WordItem item = session.entry;
        List<Integer> hideInfo = session.settings.dictionarySet == null ? null
                : session.settings.dictionarySet.getArticlesHideInfoIndexes();
        Product2 product = LaunchApplication.getCurrentProduct();
        if (item == null || hideInfo == null || hideInfo.isEmpty() || hideInfo.contains(item.getRealListId()) || product == null) {
            return null;
        }
        String value = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.HideBlocks, true)
                .getString("unc_" + product.key, "");
        return new HashSet<>(Arrays.asList(value.split(";")));
    }

    /**
     * Writes the HTML of a block that is not text: paragraphs, labels, links, pictures, sounds, lists and tables.
     */
    public void appendBlock(BaseBlock block) {
        if (block == null) {
            return;
        }
        if (openLink != null) {
            closeLink();
        }
        StringBuilder out = ((TemplateEditor) session.consumer).buffer;
        switch (block.blockType) {
            case EBlockNoBr:
                if (((HideControlBlock) block).closeFlag) {
                    noBreakDepth = Math.max(0, noBreakDepth - 1);
                    out.append("</nobr>");
                } else {
                    noBreakDepth++;
                    out.append("<nobr>");
                }
                break;
            case EBlockTypeTestInput:
                TestInputBlock input = (TestInputBlock) block;
                inQuizInput = !input.closeFlag;
                if (inQuizInput) {
                    out.append("<input type='text' class='INPUT' name='").append(escape(input.group))
                            .append("' value='").append(escape(input.initValue)).append("' shdd-answers='")
                            .append(escape(input.answerList)).append("'/>");
                }
                break;
            case EBlockTypeParagraph:
                StyleBlock paragraph = (StyleBlock) block;
                if (paragraph.closeFlag) {
                    out.append("</div>\n");
                } else {
                    out.append("<div class='S").append(block.styleIndex).append("'");
                    if (paragraph.styleInfo == SldStyleInfo.TextDirection.eTextDirection_RTL) {
                        out.append(" dir='rtl'");
                    }
                    out.append(" style='");
                    if (paragraph.styleLevel > 0) {
                        out.append("margin-left:").append(paragraph.styleLevel).append("em;");
                    }
                    if (!TextUtils.isEmpty(paragraph.backgroundName)) {
                        out.append("text-align:").append(paragraph.backgroundName).append(';');
                    }
                    if (!TextUtils.isEmpty(paragraph.textShadow)) {
                        out.append("line-height:").append(paragraph.textShadow).append(';');
                    }
                    out.append("'>");
                }
                break;
            case EBlockTypeLabel:
                HideBlock label = (HideBlock) block;
                if (label.closeFlag) {
                    out.append("</span>");
                } else {
                    out.append("<span id='").append(escape(label.hideText)).append("' shdd-label='")
                            .append(escape(label.hideText)).append("'>");
                }
                break;
            case EInfoBlock:
                out.append("<a name='").append(escape(((LabelBlock) block).labelText)).append("'></a>");
                break;
            case EBlockTypeLink:
            case EBlockPopupArticle:
                MediaContainerBlock link = (MediaContainerBlock) block;
                if (link.local) {
                    out.append("<a href='link:/").append(link.listIndex).append("?id=").append(link.wordIndex)
                            .append("&type=").append(LinkType.ARTICLE.ordinal());
                    if (!TextUtils.isEmpty(link.label)) {
                        out.append('#').append(Uri.encode(link.label));
                    }
                } else {
                    out.append("<a href='dict:/").append(link.listIndex).append("?lang=").append(link.dictionaryId)
                            .append('#').append(Uri.encode(link.label == null ? "" : link.label));
                }
                out.append("'>");
                openLink = link;
                break;
            case EBlockTypeImage:
                ImageBlock image = (ImageBlock) block;
                if (image.imageIndex >= 0) {
                    Uri picture = pictureServer().addPictureUri(image.imageIndex);
                    out.append("<a href='image://").append(picture.getEncodedAuthority()).append(picture.getEncodedPath()).append("'>");
                    out.append("<img src='").append(picture).append("'");
                    if (image.showWidthPx > 0 && image.showHeightPx > 0) {
                        out.append(" width='").append(image.showWidthPx).append("' height='")
                                .append(image.showHeightPx).append("'");
                    }
                    out.append(" border='0'/></a>");
                }
                break;
            case EBlockTypeSound:
                UrlBlock sound = (UrlBlock) block;
                if (isExternalSound(sound)) {
                    BrandSpecs.getInstance().playExtSpeakerAudio(session, sound, sound.title, sound.index, 0);
                    break;
                }
                out.append("<a href='sound:/").append(session.entry.getRealListId()).append("?id=").append(sound.index);
                if (!TextUtils.isEmpty(sound.targetUrl)) {
                    out.append("&lang=").append(Uri.encode(sound.targetUrl));
                }
                out.append("' shdd-sound='").append(sound.index).append("'>&#x1F50A;</a>");
                break;
            case EBlockUrl:
                MediaBlock url = (MediaBlock) block;
                if (url.flag) {
                    out.append("</a>");
                } else {
                    out.append("<a href='").append(escape(url.label)).append("'>");
                }
                break;
            case EBlockList:
                out.append(((LinkBlock) block).flag ? "</ul>" : "<ul>");
                break;
            case EBlockLi:
                out.append(((ListContainerBlock) block).flag ? "</li>" : "<li>");
                break;
            case EBlockTypeTable:
                out.append(((TextBlock) block).closeFlag ? "</table>" : "<table id='table_in'>");
                break;
            case EBlockTypeTableRow:
                out.append(((PopupBlock) block).closeFlag ? "</tr>" : "<tr>");
                break;
            case EBlockTypeTableColumn:
                out.append(((ArticleBlock) block).closeFlag ? "</td>" : "<td>");
                break;
            case EBlockTypeHide:
                HblockBlock hide = (HblockBlock) block;
                if (hide.closeFlag) {
                    out.append("</div>");
                } else {
                    out.append("<div name='hideblock' shdd-label='").append(escape(hide.styleName)).append("' shdd-hideblock='")
                            .append(hide.level).append("'");
                    if (shownBlocks != null && !shownBlocks.contains(hide.styleName)) {
                        out.append(" style='display:none'");
                    }
                    out.append(">");
                }
                break;
            case EBlockTypeDividerHorizontal:
                out.append("<hr/>");
                break;
            default:
                break;
        }
    }

    /**
     * Ends an open link before a block that is not text in the link's style.
     */
    public void endLink(HtmlSpanWriter writer) {
        BaseBlock block = writer.block;
        if (openLink == null || block.blockType == BaseBlock.BlockType.BlockTypeText && block.styleIndex == openLink.styleIndex) {
            return;
        }
        if (writer.spanOpen) {
            writer.closeSpan();
        }
        if (writer.inHighlight) {
            writer.endHighlight();
        }
        closeLink();
    }

    public void closeLink() {
        ((TemplateEditor) session.consumer).buffer.append("</a>");
        openLink = null;
    }

    /** A sound of another base: the block names a base (its 4-letter id) other than the article's. */
    public boolean isExternalSound(UrlBlock sound) {
        return sound.title != null && sound.title.length() == 4
                && !sound.title.equals(DictionaryUtils.formatId(session.getDictionary().getDictId()));
    }

    public LocalHttpServer pictureServer() {
        return LocalHttpServer.getServer(session.getDictionary().getImageStreams());
    }

    public static String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    public boolean isInNoBreak() {
        return noBreakDepth > 0;
    }

    /**
     * The text of a run of text blocks of one style, starting at the given block.
     */
    public String collectText(TextRemainderBlock block, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        BaseBlock current = block;
        while (current != null && current.blockType == block.blockType && current.styleIndex == block.styleIndex) {
            if (current.text != null && !(skipEmpty && current.text.trim().isEmpty())) {
                sb.append(current.text);
            }
            current = current.nextBlock;
        }
        return sb.toString();
    }

    /**
     * Marks (or unmarks) the blocks of the run starting at the given block as highlighted.
     *
     * @return the last block of the run
     */
    public BaseBlock markTextRun(BaseBlock block, boolean highlighted) {
        BaseBlock last = block;
        BaseBlock current = block;
        while (current != null && current.blockType == block.blockType && current.styleIndex == block.styleIndex) {
            current.highlighted = highlighted;
            last = current;
            current = current.nextBlock;
        }
        return last;
    }
}
