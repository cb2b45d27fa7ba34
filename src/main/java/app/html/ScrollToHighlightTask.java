/*
 * Asks the web view to scroll to its first highlight, but only if the translation still shows the
 * word the request was made for.
 */
package app.html;

import com.evrivo.core.WordItem;

public class ScrollToHighlightTask implements Runnable {

    public final int wordIndex;
    public final int charOffset;
    public final TranslationView.TranslationJsInterface holder;

    @Override
    public void run() {
        final WordItem word = holder.translation.currentWord;
        // A null current word, or a different index or offset, means the request is stale, and
        // nothing happens.
        if (word != null
                && word.getIndex() == wordIndex
                && holder.translation.currentWord.getOffset() == charOffset) {
            holder.translation.webView.loadUrl("javascript:scrollToFirstHighLight()");
        }
    }

    public ScrollToHighlightTask(TranslationView.TranslationJsInterface translationJsInterface, int wordIndex, int charOffset) {
        this.holder = translationJsInterface;
        this.wordIndex = wordIndex;
        this.charOffset = charOffset;
    }
}
