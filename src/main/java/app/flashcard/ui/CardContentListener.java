/*
 * Receives a quiz card's back-side HTML, stores it on the quiz fragment as its back HTML, loads it
 * into the fragment's first WebView and re-enables delete; the side, card and complete arguments
 * are not used.
 */
package app.flashcard.ui;

import android.webkit.WebView;

import app.flashcard.quiz.ContentListener;
import app.flashcard.quiz.QuizCard;

import com.torvibex.container.flashcard.ui.FCQuizFragment;

public class CardContentListener implements ContentListener {
    public final FCQuizFragment fragment;

    public CardContentListener(FCQuizFragment fCQuizFragment) {
        this.fragment = fCQuizFragment;
    }

    @Override
    public void onContent(String str, QuizCard.Side side, QuizCard quizCard, boolean complete) {
        WebView webViewOne = FCQuizFragment.getWebViewOne(this.fragment);
        // The HTML is stored on the fragment before it is loaded, so the fragment keeps a copy of
        // what the view shows.
        FCQuizFragment.setBackHtml(this.fragment, str);
        webViewOne.loadDataWithBaseURL("shdd:/card", str, "text/html", "utf-8", null);
        FCQuizFragment.setDeleteEnabledFor(this.fragment, true);
    }
}
