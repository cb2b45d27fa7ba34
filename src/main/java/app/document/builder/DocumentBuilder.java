/*
 * Turns callbacks describing an article's structure into typed block objects and passes each on.
 * Each add method builds one block, copies its arguments into it and calls addBlock; a closeFlag
 * of 1 usually marks the closing tag of a pair. addBlock stamps the current CSS index and one-shot
 * style, tracks running text offsets, and forwards the block to the controller's session when that
 * controller is busy and has a dictionary set, and also to chainedSink when it matches. Some
 * methods set nesting state (inHeading, inListItem, inPopup, hideCount, hideControlCount,
 * lastHideText) that changes how later blocks are built, so calls must arrive in document order.
 */
package app.document.builder;

import static app.article.block.BaseBlock.BlockType.*;

import android.text.TextUtils;

import app.util.DictionaryUtils;
import app.article.block.ArticleBlock;
import app.article.block.BaseBlock;
import app.article.block.DivBlock;
import app.article.block.EventHandlerBlock;
import app.article.block.FlashCardLinkBlock;
import app.article.block.HblockBlock;
import app.article.block.HideBlock;
import app.article.block.HideControlBlock;
import app.article.block.ImageBlock;
import app.article.block.InvisibleSeparatorBlock;
import app.article.block.LabelBlock;
import app.article.block.LinkBlock;
import app.article.block.ListContainerBlock;
import app.article.block.ListItemBlock;
import app.article.block.ManagedSwitchBlock;
import app.article.block.MediaBlock;
import app.article.block.MediaBlock2;
import app.article.block.MediaContainerBlock;
import app.article.block.ParagraphBlock;
import app.article.block.PopupBlock;
import app.article.block.SoundBlock;
import app.article.block.StyleBlock;
import app.article.block.SwitchBlock;
import app.article.block.SwitchControlBlock;
import app.article.block.SwitchStateBlock;
import app.article.block.TestInputBlock;
import app.article.block.TestTokenBlock;
import app.article.block.TextBlock;
import app.article.block.TextRemainderBlock;
import app.article.block.UrlBlock;
import app.dictionary.brands.BrandGroup;
import app.dictionary.brands.BrandMarker;
import app.dictionary.brands.BrandSelector;
import app.dictionary.DictionaryController;
import app.dictionary.ui2.BrandSpecs;
import app.engine.brands.callback.SearchListener;
import app.engine.brands.callback.TranslationListener;

import com.evrivo.jni.engine.TMetadataExtKey;
import com.evrivo.translation.SldStyleInfo;

public class DocumentBuilder implements BrandGroup {
    public BrandMarker marker;
    /**
     * Set by addHideControl: true after an opening hide control, false after a closing one.
     */
    public boolean inListItem;
    /**
     * Set by addUrl; while true, links are disallowed in text, link and popup-image blocks.
     */
    public boolean inHeading;
    /**
     * Set by addPopupImage between an opening and a closing popup image; addText gives no links
     * while it is set.
     */
    public boolean inPopup;
    /**
     * Number of opening hidden blocks so far; it only grows here and becomes each hidden block's
     * level and each hide control's rows.
     */
    public int hideCount;
    public DictionaryController controller;
    /**
     * Copied into every block by addBlock.
     */
    public int cssFontIndex;
    /**
     * Number of opening hide controls so far; becomes each hide control's columns.
     */
    public int hideControlCount;
    /**
     * One-shot style: the next addBlock copies it into that block and clears it.
     */
    public String cssStyle;
    public BrandSelector chainedSink;
    /**
     * Label of the latest opening hidden block, reused as the caption of the next opening hide
     * control.
     */
    public String lastHideText;
    public boolean externalLink;
    public boolean articleStarted;
    public BaseBlock currentBlock;
    /**
     * blockStart and blockEnd are running character offsets of the latest block's text within the
     * article.
     */
    public int blockStart;
    public int blockEnd;
    public SearchListener searchListener;
    public TranslationListener translationListener;

    /**
     * Returns true if either the session or chainedSink took the block, false if neither did.
     */
    public final boolean addBlock(BaseBlock baseBlock) {
        baseBlock.cssId = cssFontIndex;
        baseBlock.cssEntry = cssStyle;
        // Cleared so the style applies to this one block only.
        cssStyle = null;
        articleStarted = true;
        currentBlock = baseBlock;
        // Example: blockEnd 10 and text "cat" give blockStart 10, blockEnd 13; a null text leaves
        // both at the old end.
        blockStart = blockEnd;
        blockEnd += baseBlock.text == null ? 0 : baseBlock.text.length();
        boolean appendedToOutput = true;
        // The session gets blocks only while the controller exists, has a dictionary set and is
        // busy.
        if (this.controller != null && this.controller.dictionarySet != null && this.controller.busy) {
            this.controller.session.process(baseBlock);
        } else {
            appendedToOutput = false;
        }
        // The sink is checked even after the session took the block, so both may receive it.
        boolean routedToChain = this.chainedSink != null && this.chainedSink.matches(baseBlock);
        if (appendedToOutput || routedToChain) {
            return true;
        }
        return false;
    }

    /**
     * Adds a link to another entry (or, for a popup article, the entry shown in a popup).
     */
    public boolean addLinkBlock(MediaContainerBlock block) {
        // Links are off inside a heading; inHideControl follows the list-item state.
        block.allowLink = !this.inHeading;
        block.inHideControl = this.inListItem;
        return addBlock(block);
    }

    public boolean addText(String text, int displayFormatFlags, int resIndex) {
        BaseBlock baseBlock;
        // Empty or null text returns true without a block, so the offsets do not move.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // Links are allowed only outside headings, list items and popups.
        boolean allowLink = this.inHeading || this.inListItem || this.inPopup ? false : true;
        baseBlock = new TextRemainderBlock(resIndex, text, BlockTypeText, displayFormatFlags);
        baseBlock.allowLink = allowLink;
        baseBlock.inHideControl = this.inListItem;
        return addBlock(baseBlock);
    }

    public boolean addNumberedBlock(String text, int i, int i2, int i3, int i4, String str, int i5, int i6) {
        // The numeric and string arguments are handed straight to SwitchBlock.
        return this.addBlock(new SwitchBlock(i, i2, i3, i4, str, i5, i6));
    }

    public boolean addBreakBlock(String text, int i, int i2) {
        return this.addBlock(new ManagedSwitchBlock(i, (String) text, i2));
    }

    public boolean addClosingBlock(String text, int i, int i2) {
        return this.addBlock(new SwitchStateBlock(i, i2));
    }

    /**
     * i3 == 1 sets flag; the other arguments fill kind, target, title, index and link text.
     */
    public boolean addSound(int i, int i2, int i3, String str, String str2, int i4, String str3) {
        boolean z = true;
        UrlBlock dataBlock = new UrlBlock(i, null, EBlockTypeSound);
        if (i3 != 1) {
            z = false;
        }
        dataBlock.flag = z;
        dataBlock.kind = i2;
        dataBlock.targetUrl = str;
        dataBlock.title = str2;
        dataBlock.index = i4;
        dataBlock.urlText = str3;
        return this.addBlock(dataBlock);
    }

    /**
     * Only flag == 1 sets the block's flag; any other value clears it.
     */
    public boolean addList(String text, int offset, int flag, int targetIndex, int pageIndex, String url, int linkType) {
        boolean z = true;
        LinkBlock dataBlock = new LinkBlock(offset, text, EBlockList);
        if (flag != 1) {
            z = false;
        }
        dataBlock.flag = z;
        dataBlock.pageIndex = pageIndex;
        dataBlock.targetIndex = targetIndex;
        dataBlock.url = url;
        dataBlock.linkType = linkType;
        return this.addBlock(dataBlock);
    }

    public boolean addSpacer(String text, int id, int themeIndex, int blockIndex, int blockType) {
        // Extra values come from the BrandSpecs singleton, looked up by blockIndex.
        SwitchControlBlock switchControlBlock = new SwitchControlBlock(id, themeIndex, blockIndex, blockType, BrandSpecs.getInstance().getValues(blockIndex));
        return addBlock(switchControlBlock);
    }

    public boolean addImage(int id, int imageIndex, int fullImageIndex, int closeFlag, int showWidthPx, String showWidthStr, int showHeightPx, String showHeightStr, int undefined1, int undefined2, TMetadataExtKey extKey, TMetadataExtKey fullExtKey) {
        ImageBlock imageBlock = new ImageBlock(id, null, EBlockTypeImage);
        // Only a closeFlag of exactly 1 marks the block as closing.
        imageBlock.closeFlag = closeFlag == 1;
        imageBlock.imageIndex = imageIndex;
        imageBlock.fullImageIndex = fullImageIndex;
        imageBlock.showWidthPx = showWidthPx;
        imageBlock.showWidthStr = showWidthStr;
        imageBlock.showHeightPx = showHeightPx;
        imageBlock.showHeightStr = showHeightStr;
        imageBlock.extKey = extKey;
        imageBlock.fullExtKey = fullExtKey;
        return addBlock(imageBlock);
    }

    /**
     * inPopup is set first and cleared again when closeFlag is 1, so only an opening tag leaves
     * the popup state on.
     */
    public boolean addPopupImage(String imageTag, int offset, int closeFlag, int imageIndex) {
        InvisibleSeparatorBlock separatorBlock = new InvisibleSeparatorBlock(offset, null, EBlockPopupImage);
        this.inPopup = true;
        separatorBlock.closeFlag = closeFlag == 1;
        if (separatorBlock.closeFlag) {
            this.inPopup = false;
        }
        // The separator height field holds imageIndex.
        separatorBlock.separatorHeight = imageIndex;
        separatorBlock.allowLink = !inHeading;
        return addBlock(separatorBlock);
    }

    /**
     * Only an opening block stores its label and counts toward hideCount. The level is taken after
     * counting, so a closing block gets the level of the latest opening. Example: two openings
     * give levels 1 and 2; a closing that follows gets 2.
     */
    public boolean addHiddenBlock(String text, int id, int closeFlag, String label, int expandable) {
        boolean z = true;
        HblockBlock hblockBlock = new HblockBlock(id, null, EBlockTypeHide);
        hblockBlock.closeFlag = closeFlag == 1;
        if (!hblockBlock.closeFlag) {
            hblockBlock.styleName = label;
            lastHideText = hblockBlock.styleName;
        }
        if (expandable != 1) {
            z = false;
        }
        hblockBlock.controllable = z;
        if (!hblockBlock.closeFlag) {
            hideCount++;
        }
        hblockBlock.level = hideCount;
        return addBlock(hblockBlock);
    }

    /**
     * A closing control (i2 == 1) only turns inListItem off; an opening one turns it on, counts
     * itself and takes lastHideText as its caption.
     */
    public boolean addHideControl(String s, int i, int i2) {
        ParagraphBlock paragraphBlock = new ParagraphBlock(i, null, EBlockTypeHideControl);
        paragraphBlock.flag = i2 == 1;
        paragraphBlock.rows = hideCount;
        if (paragraphBlock.flag) {
            inListItem = false;
        } else {
            inListItem = true;
            hideControlCount++;
            paragraphBlock.caption = lastHideText;
        }
        paragraphBlock.columns = hideControlCount;
        return this.addBlock(paragraphBlock);
    }

    public boolean addInfoBlock(String s, int i, String url, int title) {
        LabelBlock labelBlock = new LabelBlock(i, null, EInfoBlock);
        // Only the url argument is kept, as the label text.
        labelBlock.labelText = url;
        return addBlock(labelBlock);
    }

    public boolean addLabel(String text, int offset, int closeFlag, String url, int marker) {
        HideBlock hideBlock = new HideBlock(offset, null, EBlockTypeLabel);
        hideBlock.closeFlag = closeFlag == 1;
        // The url argument is kept as the block's hide text.
        hideBlock.hideText = url;
        return this.addBlock(hideBlock);
    }

    public boolean addListItem(String text, int offset, int closeFlag) {
        ListContainerBlock listBlock = new ListContainerBlock(offset, text, EBlockLi);
        listBlock.flag = closeFlag == 1;
        return addBlock(listBlock);
    }

    public boolean addTable(String s, int offset, int closeFlag, String style, String url, String listener) {
        TextBlock tableBlock = new TextBlock(offset, null, EBlockTypeTable);
        tableBlock.closeFlag = closeFlag == 1;
        // style, url and listener fill label, text2 and hint.
        tableBlock.label = style;
        tableBlock.text2 = url;
        tableBlock.hint = listener;
        return addBlock(tableBlock);
    }

    public boolean addParagraph(String text, int offset, int closeFlag, String fontSize, String fontWeight, String textAlign, String lineHeight, int margin, int padding) {
        StyleBlock styleBlock = new StyleBlock(offset, null, EBlockTypeParagraph);

        styleBlock.closeFlag = closeFlag == 1;
        // fontSize, fontWeight and margin fill fontFace, colorName and styleLevel.
        styleBlock.fontFace = fontSize;
        styleBlock.colorName = fontWeight;
        styleBlock.styleLevel = margin;

        // Map direction to TextDirection enum
        switch (padding) {
            case 0:
                styleBlock.styleInfo = SldStyleInfo.TextDirection.eTextDirection_LTR;
                break;
            case 1:
                styleBlock.styleInfo = SldStyleInfo.TextDirection.eTextDirection_RTL;
                break;
            default:
                styleBlock.styleInfo = SldStyleInfo.TextDirection.eTextDirection_Unknown;
        }

        // textAlign and lineHeight fill backgroundName and textShadow.
        styleBlock.backgroundName = textAlign;
        styleBlock.textShadow = lineHeight;

        return addBlock(styleBlock);
    }

    public boolean addTableRow(String s, int i, int i1) {
        PopupBlock dataBlock = new PopupBlock(i, null, EBlockTypeTableRow);
        // Only i1 == 1 marks a closing row.
        dataBlock.closeFlag = i1 == 1;
        return this.addBlock(dataBlock);
    }

    public boolean addTableColumn(String text, int offset, int closeFlag, int startOffset, int endOffset, int width, int height, String fontName, int fontSize, String style,
                                  int displayMode, int listType, String url, String title, String content,
                                  String onClick) {
        ArticleBlock columnBlock = new ArticleBlock(offset, null, EBlockTypeTableColumn);
        columnBlock.closeFlag = closeFlag == 1;
        columnBlock.startOffset = startOffset;
        columnBlock.endOffset = endOffset;
        columnBlock.width = width;
        columnBlock.height = height;
        columnBlock.fontName = fontName;
        columnBlock.linkUrl = url;
        columnBlock.primaryText = title;
        columnBlock.secondaryText = content;
        columnBlock.tertiaryText = onClick;
        columnBlock.fontSize = fontSize;
        // displayMode and listType fill the left and right margins.
        columnBlock.leftMargin = displayMode;
        columnBlock.rightMargin = listType;
        columnBlock.cssClass = style;
        return this.addBlock(columnBlock);
    }

    public boolean addMediaContainer(String tag, int begin, int flag, Object container) {
        MediaBlock2 block = new MediaBlock2(begin, tag, EBlockMediaContainer);
        block.flag = flag == 1;

        // Each property is read from the container by key name through DictionaryUtils, integers
        // and strings by separate helpers.
        block.type = DictionaryUtils.getIntFromMap(container, "Type");
        block.colour = DictionaryUtils.getIntFromMap(container, "Colour");
        block.background = DictionaryUtils.getIntFromMap(container, "Background");
        block.tiling = DictionaryUtils.getIntFromMap(container, "Tiling");
        block.flow = DictionaryUtils.getIntFromMap(container, "Flow");

        block.width = DictionaryUtils.getStringFromMap(container, "Width");
        block.height = DictionaryUtils.getStringFromMap(container, "Height");
        block.expansion = DictionaryUtils.getIntFromMap(container, "Expansion");
        DictionaryUtils.getIntFromMap(container, "ZoomToFull");
        DictionaryUtils.getIntFromMap(container, "Interactivity");
        block.alignVertical = DictionaryUtils.getIntFromMap(container, "AlignVertical");
        block.alignHorizontal = DictionaryUtils.getIntFromMap(container, "AlignHorizont");
        block.marginTop = DictionaryUtils.getStringFromMap(container, "MarginTop");
        block.marginRight = DictionaryUtils.getStringFromMap(container, "MarginRight");
        block.marginBottom = DictionaryUtils.getStringFromMap(container, "MarginBottom");
        block.marginLeft = DictionaryUtils.getStringFromMap(container, "MarginLeft");
        block.paddingTop = DictionaryUtils.getStringFromMap(container, "PaddingTop");
        block.paddingRight = DictionaryUtils.getStringFromMap(container, "PaddingRight");
        block.paddingBottom = DictionaryUtils.getStringFromMap(container, "PaddingBottom");
        block.paddingLeft = DictionaryUtils.getStringFromMap(container, "PaddingLeft");
        block.colourBegin = DictionaryUtils.getIntFromMap(container, "ColourBegin");
        block.colourEnd = DictionaryUtils.getIntFromMap(container, "ColourEnd");
        block.gradient = DictionaryUtils.getIntFromMap(container, "Gradient");
        DictionaryUtils.getIntFromMap(container, "Shadow");
        DictionaryUtils.getIntFromMap(container, "OverlaySrc");
        DictionaryUtils.getIntFromMap(container, "OverlayPos");
        DictionaryUtils.getIntFromMap(container, "Baseline");
        DictionaryUtils.getIntFromMap(container, "BorderStyle");
        DictionaryUtils.getStringFromMap(container, "BorderSize");
        DictionaryUtils.getIntFromMap(container, "BorderColor");
        block.display = DictionaryUtils.getIntFromMap(container, "Display");
        block.floatMode = DictionaryUtils.getIntFromMap(container, "Float");
        block.clearType = DictionaryUtils.getIntFromMap(container, "ClearType");

        return addBlock(block);
    }

    public boolean addEventHandler(String text, int begin, int flag, int handlerType, String url) {
        // Any non-zero flag counts as true here, unlike the == 1 test most other methods use.
        EventHandlerBlock handlerBlock = new EventHandlerBlock(begin, text, (boolean) (flag != 0), handlerType, url);
        return addBlock(handlerBlock);
    }

    public boolean addEndMarker(String s, int i, int i1) {
        // Any non-zero i1 counts as true.
        return this.addBlock(new DivBlock(i, s, (boolean) (i1 != 0)));
    }

    public boolean addNoBreak(String s, int i, int i1) {
        HideControlBlock hideControlBlock = new HideControlBlock(i, null, EBlockNoBr);
        // Only i1 == 1 marks a closing tag.
        hideControlBlock.closeFlag = i1 == 1;
        return addBlock(hideControlBlock);
    }

    public boolean addFlashCardLink(int i, int i1, int i2, int i3, int i4, int i5) {
        // i4 is the block's position; i and i1 give the front list and index, i2 and i3 the back
        // ones, and i5 == 1 marks it selected.
        FlashCardLinkBlock flashCardLinkBlock = new FlashCardLinkBlock(i4, null, EBlockTypeFlashCardLink);
        flashCardLinkBlock.selected = i5 == 1;
        flashCardLinkBlock.frontList = i;
        flashCardLinkBlock.frontIndex = i1;
        flashCardLinkBlock.backList = i2;
        flashCardLinkBlock.backIndex = i3;
        return addBlock(flashCardLinkBlock);
    }

    public boolean addTestInput(String text, int offset, int closeFlag, int inputType, String style, String keyList, String value) {
        TestInputBlock testInputBlock = new TestInputBlock(offset, text, EBlockTypeTestInput);
        // style, keyList and value fill group, answerList and initValue.
        testInputBlock.closeFlag = closeFlag == 1;
        testInputBlock.inputType = inputType;
        testInputBlock.group = style;
        testInputBlock.answerList = keyList;
        testInputBlock.initValue = value;
        return addBlock(testInputBlock);
    }

    public boolean addTestToken(String tag, int offset, int closeFlag, int length, String style, String url) {
        TestTokenBlock testTokenBlock = new TestTokenBlock(offset, tag, EBlockTypeTestToken);
        testTokenBlock.closeFlag = closeFlag == 1;
        // length is kept as the token's order and url as its text.
        testTokenBlock.order = length;
        testTokenBlock.group = style;
        testTokenBlock.tokenText = url;
        return addBlock(testTokenBlock);
    }

    public boolean addTestBlock(String s, int offset, int hidden, int modeId) {
        ListItemBlock item = new ListItemBlock(offset, s, EBlockTypeTest);
        item.order = modeId;
        // Only hidden == 1 hides the item; modeId becomes its order.
        item.hidden = hidden == 1;
        return addBlock(item);
    }

    public boolean addUiElement(String s, int offset, String caption, int interval) {
        SoundBlock soundBlock = new SoundBlock(offset, null, EUiElement);
        // interval == 1 sets playing, and caption becomes the sound name.
        soundBlock.playing = interval == 1;
        soundBlock.soundName = caption;
        return addBlock(soundBlock);
    }

    public boolean addUrl(String tag, int begin, String url, int flag) {
        MediaBlock mediaBlock = new MediaBlock(begin, null, EBlockUrl);
        mediaBlock.flag = flag == 1;
        mediaBlock.label = url;
        // A non-closing URL tag turns inHeading on and a closing one (flag 1) turns it off, so
        // links are suppressed only between them.
        inHeading = !mediaBlock.flag;
        return addBlock(mediaBlock);
    }

    public boolean addPhonetic(String word, int color) {
        // color fills the position addText uses for resIndex, and the display flags are fixed at
        // 1.
        return addBlock(new TextRemainderBlock(color, word, BlockTypePhonetic, 1));
    }
}
