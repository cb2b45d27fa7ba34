/*
 * Holds the extra page pieces gathered alongside an article: a pair of running heads, plus lists
 * of sound blocks used as UI elements, flash-card link blocks and label blocks for link types. The
 * list getters return fresh copies, so callers can change what they get without touching the
 * holder. The public fields and the flash-card setter expose the stored lists directly.
 */
package app.html;

import java.util.ArrayList;
import java.util.List;

import app.article.block.FlashCardLinkBlock;
import app.article.block.LabelBlock;
import app.article.block.SoundBlock;

import app.text.StringUtils;

/**
 * Information about additional HTML elements: runningheads, UI elements, mini-flashcards, link types.
 */
public class AdditionalHtmlInfo {

    public WordPairHolder runningHeads;
    public List<SoundBlock> uiElementBlocks = new ArrayList<>();
    public List<FlashCardLinkBlock> flashCardsLinks = new ArrayList<>();
    public List<LabelBlock> linkTypes = new ArrayList<>();

    public List<FlashCardLinkBlock> getFlashCardsLinks() {
        return new ArrayList<>(flashCardsLinks);
    }

    public void setFlashCardsLinks(List<FlashCardLinkBlock> flashCardsLinks) {
        this.flashCardsLinks = flashCardsLinks;
    }

    public List<LabelBlock> getLinkTypes() {
        return new ArrayList<>(linkTypes);
    }

    public List<SoundBlock> getUiElementBlocks() {
        return new ArrayList<>(uiElementBlocks);
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("AdditionalHtmlInfo{mUiElementBlocks=").append(uiElementBlocks)
                .append(", mFlashCardsLinkList=").append(flashCardsLinks)
                .append(", mRunningHeads=").append(runningHeads)
                .append('}').toString();
    }
}
