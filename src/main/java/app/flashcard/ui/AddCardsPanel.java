/*
 * Builds a quick-action popup for choosing cards from the translator engine's temporary adding
 * box, listing them in a grid and rendering back sides through a WebView. The constructor requires
 * that box, inflates the panel, wires the select-all, info and done buttons to one shared click
 * listener, and starts a fresh loader over the card list. When the popup closes, onDismissed
 * cancels loading, unregisters the receiver, marks the box shown, adds and saves it when it
 * qualifies, and clears rendered card images.
 */
package app.flashcard.ui;

import android.content.BroadcastReceiver;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import app.flashcards.FlashcardLoader;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;
import app.flashcard.quiz.QuizCard;
import app.flashcard.card.CardRenderer;
import app.flashcard.list.CardListAdapter;
import app.dictionary.widget.popup.QuickActionPanel;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

public class AddCardsPanel implements QuickActionPanel.DismissListener {
    public final CardGroup box;
    public QuickActionPanel buttonPanel;
    public ArrayList<QuizCard> cardItems;
    public CardListAdapter cardAdapter;
    public final androidx.fragment.app.Fragment fragment;
    public FlashcardLoader session;
    public ImageView setAllButton;
    public CardRenderer webRenderer;

    public final View.OnClickListener clickListener = new AddCardsClickListener(this);

    public final BroadcastReceiver refreshReceiver = new SelectAllReceiver(this);

    /**
     * True picks the reset-all icon and false the select-all icon; the constructor passes the
     * negation of allEnabled, so a fully enabled box gets select-all.
     */
    public static void updateSelectAllIcon(ImageView imageView, boolean z) {
        int icon;
        if (z) {
            icon = R.drawable.ic_action_reset_all_dark;
        } else {
            icon = R.drawable.ic_action_select_all_dark;
        }
        imageView.setImageResource(icon);
    }

    public AddCardsPanel(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
        // The box is read once; when it is null no view is built and the constructor ends by
        // throwing IllegalStateException.
        this.box = LaunchApplication.instance.getDictionaryController().getTranslatorEngine().tmpBoxForAdding;
        if (this.box != null) {
            this.buttonPanel = new QuickActionPanel(fragment.getActivity().getApplicationContext(), R.layout.mflashcard_quickaction_adding_card);
            // The panel receives the window's dismissal and forwards it to dismissListener, which
            // is this object, so onDismissed runs when the popup closes.
            this.buttonPanel.window.setOnDismissListener(this.buttonPanel);
            this.buttonPanel.dismissListener = this;
            View view = this.buttonPanel.contentView;
            // setUpCards fills cardItems, so it has to run before loadBackSides receives that
            // list.
            setUpCards(view);
            this.setAllButton = (ImageView) view.findViewById(R.id.select_all);
            this.setAllButton.setOnClickListener(this.clickListener);
            updateSelectAllIcon(this.setAllButton, !this.box.allEnabled());
            view.findViewById(R.id.info).setOnClickListener(this.clickListener);
            view.findViewById(R.id.done).setOnClickListener(this.clickListener);
            // The loader is kept in session so that onDismissed can flag it cancelled.
            this.session = FlashcardLoader.resetInstance();
            this.session.loadBackSides(this.cardItems);
            return;
        }
        throw new IllegalStateException("Missing init FlashCardProvider.tmpBoxForAdding ");
    }

    @Override
    public final void onDismissed() {
        FlashcardLoader flashcardLoader = this.session;
        flashcardLoader.cancelled = true;
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(LaunchApplication.instance).unregisterReceiver(this.refreshReceiver);
        this.box.markShown();
        // The box is added and saved when refreshEnabled returns true or when the engine's
        // cardBoxes already contains it.
        if (this.box.refreshEnabled() || LaunchApplication.instance.getDictionaryController().getTranslatorEngine().cardBoxes.contains(this.box)) {
            LaunchApplication.instance.getDictionaryController().getTranslatorEngine().addBox(this.box);
            LaunchApplication.instance.getDictionaryController().getTranslatorEngine().save();
        }
        CardRenderer cardRenderer = this.webRenderer;
        if (cardRenderer != null) {
            ArrayList<QuizCard> arrayList = this.cardItems;
            if (arrayList != null) {
                cardRenderer.clear();
                this.webRenderer.deleteCardImages(arrayList);
            }
        }
    }

    /**
     * Takes the cards chosen in the panel into the box.
     */
    public final void commitSelection() {
        this.box.markShown();
        this.box.refreshEnabled();
    }

    public final void setUpCards(View view) {
        GridView gridView = (GridView) view.findViewById(R.id.cards_grid);
        WebView webView = (WebView) view.findViewById(R.id.flash_card_web_view1);
        // A null transition turns off animated layout changes in the grid.
        gridView.setLayoutTransition(null);
        this.webRenderer = new CardRenderer(webView);
        ArrayList<QuizCard> arrayList = new ArrayList<>();
        List<FlashCard> list = this.box.cards;
        // Each SessionListener gets the loop index, tying its back-side callback to the same
        // position in cardItems.
        for (int index = 0; index < list.size(); index++) {
            QuizCard quizCard = new QuizCard(list.get(index), this.box);
            arrayList.add(quizCard);
            quizCard.requestBack(new SessionListener(this, index));
        }
        this.cardItems = arrayList;
        // One card gets a single column; any other count uses -1, the GridView auto-fit value, so
        // the grid sizes its own columns.
        if (1 == this.cardItems.size()) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(-1);
        }
        // The adapter is attached by a task posted to the grid 50 milliseconds later rather than
        // immediately.
        gridView.postDelayed(new AdapterSetupTask(this, gridView), 50L);
    }
}
