/*
 * Runnable that calls scrollToFirstHighLight in the bridge's web view by loading a javascript:
 * URL.
 */
package app.flashcard.ui;

import com.torvibex.container.flashcard.ui.FCQuizFragment;

public class ScrollHighlightTask implements Runnable {
    public final FCQuizFragment.ScriptBridge owner;

    public ScrollHighlightTask(FCQuizFragment.ScriptBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.webView.loadUrl("javascript:scrollToFirstHighLight()");
    }

}
