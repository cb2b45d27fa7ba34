/*
 * Retires the current quiz card: it clears its listeners, disables it, stamps its last show time
 * and removes it from the quiz. The card's deck is removed from the manager when none of its cards
 * is marked everEnabled, and the manager is saved. If no boxes remain, the fragment moves to
 * COMPLETE and the host activity is notified or finished. Otherwise the back view is emptied, the
 * bullets are rebuilt and animated, and the fragment advances to the next card.
 */
package app.flashcard.ui;

import android.view.View;
import android.webkit.WebView;

import app.trainer.sync.model.FlashCard;

import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.container.flashcard.ui.FCQuizFragment;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Iterator;

public class NextCardRunnable implements Runnable {
    public final FCQuizFragment fragment;

    public NextCardRunnable(FCQuizFragment fCQuizFragment) {
        this.fragment = fCQuizFragment;
    }

    @Override
    public void run() {
        FCQuizFragment.getCurrentCard(this.fragment).clearListeners();
        // Because this card's everEnabled flag is cleared first, the card can no longer keep its
        // own deck alive in the scan below.
        FCQuizFragment.getCurrentCard(this.fragment).card.everEnabled = false;
        FCQuizFragment.getCurrentCard(this.fragment).card.enabled = false;
        FCQuizFragment.getCurrentCard(this.fragment).card.lastShowTime = System.currentTimeMillis();
        FCQuizFragment.getQuiz(this.fragment).removeCard(FCQuizFragment.getCurrentCard(this.fragment));
        // The scan stops at the first card marked everEnabled. For example, in a deck of 3 where
        // only the retired card had the flag, no card matches and the deck's box is removed.
        Iterator<FlashCard> it = FCQuizFragment.getCurrentCard(this.fragment).deck.cards.iterator();
        boolean hasEnabled = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().everEnabled) {
                hasEnabled = true;
                break;
            }
        }
        if (!hasEnabled) {
            LaunchApplication.instance.getDictionaryController().getTranslatorEngine().removeBox(FCQuizFragment.getCurrentCard(this.fragment).deck.localId);
        }
        // Save runs whether or not a box was removed.
        LaunchApplication.instance.getDictionaryController().getTranslatorEngine().save();
        // Emptiness is checked after the possible removal, so retiring the last card of the last
        // box ends the quiz.
        if (LaunchApplication.instance.getDictionaryController().getTranslatorEngine().cardBoxes.isEmpty()) {
            FCQuizFragment.setState(this.fragment, FCQuizFragment.FragmentState.COMPLETE);
            // FCMainActivity handles completion through onQuizCompleted; any other host activity
            // is simply finished.
            if (this.fragment.getActivity() instanceof FCMainActivity) {
                ((FCMainActivity) this.fragment.getActivity()).onQuizCompleted();
            } else {
                this.fragment.getActivity().finish();
            }
        } else {
            WebView webViewOne = FCQuizFragment.getWebViewOne(this.fragment);
            // The stored back HTML and the WebView are both emptied so the retired card's back is
            // no longer shown.
            FCQuizFragment.setBackHtml(this.fragment, "");
            webViewOne.loadDataWithBaseURL("shdd:/card", "", "text/html", "utf-8", null);
            FCQuizFragment.hideProgressBarFor(this.fragment);
            BulletsView quizView = FCQuizFragment.getQuizView(this.fragment);
            quizView.populate();
            quizView.animateBullets(null);
            FCQuizFragment.getCardController(this.fragment).panelComplete.setVisibility(View.INVISIBLE);
            FCQuizFragment.advanceCardFor(this.fragment);
            // Delete stays disabled until a later flip-to-back or a back-side content callback
            // sets it again.
            FCQuizFragment.setDeleteEnabledFor(this.fragment, false);
        }
    }
}
