/*
 * Fragment that shows one box's cards in a grid and lets the options menu enable or disable them
 * all. The LAUNCH_MODE argument picks the box: ADD_CARDS takes the manager's temporary adding box,
 * and DETAIL_SETTINGS looks a box up by id. onCreateView builds QuizCards whose back sides are
 * rendered through CardUpdateListener into a shared CardRenderer, and starts a fresh
 * FlashcardLoader. SetAdapterRunnable attaches the adapter 50 ms later. A local broadcast
 * receiver, live between onStart and onStop, refreshes the select-all item. onStop persists the
 * box and onDestroy clears rendered images. The static accessors give this package's helper
 * classes access to the fields.
 */
package app.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import app.catalog.ThemeSelector;
import app.flashcards.FlashcardLoader;
import app.flashcards.FlashcardManager;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;
import app.flashcard.quiz.QuizCard;
import app.flashcard.card.CardRenderer;
import app.flashcard.list.CardListAdapter;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.flashcard.ui.FCAddingCardsActivity;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardListFragment extends androidx.fragment.app.Fragment {
    public List<QuizCard> cardItems;
    public CardListAdapter cardAdapter;
    public MenuItem selectAllItem;
    public CardGroup box;
    public LaunchMode launchMode;
    public CardRenderer webRenderer;
    public FlashcardLoader session;

    public final BroadcastReceiver refreshReceiver = new SelectAllReceiver2(this);

    public static MenuItem getSelectAllItem(CardListFragment cardListFragment) {
        return cardListFragment.selectAllItem;
    }

    public static CardListAdapter setCardAdapter(CardListFragment cardListFragment, CardListAdapter cardListAdapter) {
        cardListFragment.cardAdapter = cardListAdapter;
        return cardListAdapter;
    }

    public static boolean isAllSelected(CardListFragment cardListFragment) {
        return cardListFragment.areAllCardsSelected();
    }

    public static CardListAdapter getCardAdapter(CardListFragment cardListFragment) {
        return cardListFragment.cardAdapter;
    }

    public static List getCardItems(CardListFragment cardListFragment) {
        return cardListFragment.cardItems;
    }

    public static LaunchMode getLaunchMode(CardListFragment cardListFragment) {
        return cardListFragment.launchMode;
    }

    public static CardRenderer getWebRenderer(CardListFragment cardListFragment) {
        return cardListFragment.webRenderer;
    }

    /**
     * Read from the LAUNCH_MODE argument, and also passed to the card adapter.
     */
    public enum LaunchMode {
        ADD_CARDS,
        DETAIL_SETTINGS
    }

    /**
     * Marks the box shown, then persists it only when refreshEnabled() is true or the manager
     * already lists it. The hasBox check keeps the box from being added twice, and save runs in
     * either of those cases.
     */
    public void saveBoxState() {
        this.box.markShown();
        FlashcardManager manager = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        if (this.box.refreshEnabled() || manager.cardBoxes.contains(this.box)) {
            if (!manager.hasBox(this.box)) {
                manager.addBox(this.box);
            }
            manager.save();
        }
    }

    /**
     * Returns early when the brand supplies no ThemeSelector. It needs getView() to be non-null,
     * which holds in onViewCreated and onStart.
     */
    public final void showGridHint() {
        ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeSelector();
        if (themeSelector == null) {
            return;
        }
        themeSelector.applyTheme(true, getView().findViewById(R.id.cards_grid));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // getArguments() must be present; a missing LAUNCH_MODE leaves null and ends in the
        // IllegalArgumentException at the bottom.
        this.launchMode = (LaunchMode) getArguments().getSerializable("LAUNCH_MODE");
        LaunchMode launchMode = this.launchMode;
        if (launchMode != null) {
            if (launchMode == LaunchMode.ADD_CARDS) {
                FlashcardManager manager = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
                this.box = manager.tmpBoxForAdding;
                if (this.box == null) {
                    throw new IllegalStateException("Missing init FlashCardProvider.tmpBoxForAdding ");
                }
            } else {
                // The loop below reads box.cards, so the box looked up by INITIAL_FLASHCARD_BOX_ID
                // must exist.
                this.box = LaunchApplication.instance.getDictionaryController().getTranslatorEngine().findBox(getArguments().getLong("INITIAL_FLASHCARD_BOX_ID"));
            }
            View inflate = layoutInflater.inflate(R.layout.mflashcard_detail_settings_view, viewGroup, false);
            GridView gridView = (GridView) inflate.findViewById(R.id.cards_grid);
            gridView.setLayoutTransition(null);
            WebView webView = (WebView) inflate.findViewById(R.id.flash_card_web_view1);
            this.webRenderer = new CardRenderer(webView);
            // Each CardUpdateListener captures this renderer together with the card's index.
            CardRenderer cardRenderer = this.webRenderer;
            ArrayList<QuizCard> arrayList = new ArrayList<>();
            List<FlashCard> list = this.box.cards;
            for (int index = 0; index < list.size(); index++) {
                QuizCard quizCard = new QuizCard(list.get(index), this.box);
                arrayList.add(quizCard);
                quizCard.requestBack(new CardUpdateListener(this, cardRenderer, index));
            }
            this.cardItems = arrayList;
            // A single card gets one column; any other count uses -1 (GridView.AUTO_FIT).
            if (1 == this.cardItems.size()) {
                gridView.setNumColumns(1);
            } else {
                gridView.setNumColumns(-1);
            }
            gridView.postDelayed(new SetAdapterRunnable(this, gridView), 50L);
            // The loader starts only after cardItems is complete, since loadBackSides receives
            // that list.
            this.session = FlashcardLoader.resetInstance();
            this.session.loadBackSides(this.cardItems);
            return inflate;
        }
        throw new IllegalArgumentException(new StringBuilder("Arguments for ").append(CardListFragment.class.getCanonicalName()).append(" must contains ").append(LaunchMode.class.getCanonicalName()).toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.select_all) {
            // Toggles the whole list. If every card is enabled, all are disabled; otherwise all
            // are enabled, so 2 enabled out of 3 gives allSelected false and all 3 become enabled.
            boolean allSelected = areAllCardsSelected();
            Iterator<QuizCard> it = this.cardItems.iterator();
            while (it.hasNext()) {
                QuizCard next = it.next();
                next.card.enabled = !allSelected;
            }
            this.cardAdapter.notifyDataSetChanged();
            // Passes the value from before the toggle, which for a non-empty list equals the
            // negation of the new state. That is the same convention onCreateOptionsMenu and
            // SelectAllReceiver2 use.
            FCSettingsFragment.updateSelectAllItem(menuItem, allSelected);
            return true;
        }
        if (menuItem.getItemId() == R.id.info) {
            FCAddingCardsActivity.showAddingInfoDialog(this);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        showGridHint();
        // The receiver is registered here and unregistered in onStop, so item-click broadcasts are
        // only handled while the fragment is started.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.refreshReceiver, new IntentFilter("FC_HOLDER_ITEM_CLICK_BROADCAST"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The box is persisted on every stop, not only when the activity finishes.
        saveBoxState();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver);
        // The loader is cancelled and card listeners cleared only when the activity is finishing
        // and a session exists. Setting session to null makes any later stop skip this block.
        if (!getActivity().isFinishing() || this.session == null) {
            return;
        }
        FlashcardLoader flashcardLoader = this.session;
        flashcardLoader.cancelled = true;
        this.session = null;
        for (QuizCard quizCard : this.cardItems) {
            quizCard.clearListeners();
        }
    }

    /**
     * Returns true for an empty card list, because no card can fail the check.
     */
    public final boolean areAllCardsSelected() {
        for (QuizCard quizCard : this.cardItems) {
            if (!quizCard.card.enabled) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(BrandSpecs.getInstance().getFlashcardMenuRes(getActivity()), menu);
        // The info item is hidden in DETAIL_SETTINGS mode, provided the brand's menu resource
        // contains it.
        if (this.launchMode == LaunchMode.DETAIL_SETTINGS && menu.findItem(R.id.info) != null) {
            menu.findItem(R.id.info).setVisible(false);
        }
        this.selectAllItem = menu.findItem(R.id.select_all);
        // The stored item is what SelectAllReceiver2 refreshes later.
        FCSettingsFragment.updateSelectAllItem(this.selectAllItem, !areAllCardsSelected());
    }

    @Override 
    public void onViewCreated(View view, Bundle bundle) {
        showGridHint();
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before onCreateView has set the renderer or
        // the card list.
        CardRenderer cardRenderer = this.webRenderer;
        if (cardRenderer != null) {
            List<QuizCard> list = this.cardItems;
            if (list != null) {
                cardRenderer.clear();
                this.webRenderer.deleteCardImages(list);
            }
        }
    }
}
