package app.dictionary.toolbar.actions;

import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.catalog.AppUtils;
import app.catalog2.GameType;
import app.dictionary.DictionaryController;
import app.dictionary.toolbar.AbstractToolbar;
import app.dictionary.toolbar.TranslationContext;
import app.dictionary.ui2.BrandSpecs;
import app.flashcards.FlashcardManager;
import app.folder.SpellStatisticsStore;
import app.folder.WordListStore;
import app.html.TranslationView;
import app.trainer.sync.model.CardGroup;
import app.util.ResourceUtils;
import com.oup.elt.peu4e.R;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Decides which article actions the menu and the toolbars offer, and applies the states that the article page reports.
 * A report is a JSON object: "icons" is a list of {"id": view id name, "visible": boolean, "enabled": boolean};
 * for the hidden blocks, "indices" holds the block states and "flags" which of them the user changed.
 */
public class ToolbarActionHelper {
    public final TranslationContext context;

    public ToolbarActionHelper(TranslationContext context) {
        this.context = context;
    }

    public static boolean canSwitchDirection(ActionBarActivity activity, Dictionary dictionary, DictionaryController controller) {
        return dictionary != null && controller != null && controller.isReady() && dictionary.hasReversePair();
    }

    public static boolean isDirectionSwitchVisible(ActionBarActivity activity, Dictionary dictionary, DictionaryController controller) {
        return !activity.isFinishing() && canSwitchDirection(activity, dictionary, controller);
    }

    public static BrandSpecs.BlockSettings parseBlockSettings(JSONObject article) {
        final JSONArray indexArray = article.optJSONArray("indices");
        int[] indices = null;
        if (indexArray != null) {
            indices = new int[indexArray.length()];
            for (int i = 0; i < indexArray.length(); i++) {
                indices[i] = indexArray.optInt(i);
            }
        }
        final JSONArray flagArray = article.optJSONArray("flags");
        boolean[] flags = null;
        if (flagArray != null) {
            flags = new boolean[flagArray.length()];
            for (int i = 0; i < flagArray.length(); i++) {
                flags[i] = flagArray.optBoolean(i);
            }
        }
        return new BrandSpecs.BlockSettings(indices != null, 0, 0, indices, flags);
    }

    public void applyMenuAction(Menu menu, JSONObject article) {
        final JSONArray icons = article.optJSONArray("icons");
        if (menu == null || icons == null) {
            return;
        }
        for (int i = 0; i < icons.length(); i++) {
            final JSONObject icon = icons.optJSONObject(i);
            final MenuItem item = icon == null ? null : menu.findItem(ResourceUtils.getViewId(icon.optString("id")));
            if (item != null) {
                item.setVisible(icon.optBoolean("visible", item.isVisible()));
                item.setEnabled(icon.optBoolean("enabled", item.isEnabled()));
            }
        }
    }

    public void applyToolbarAction(AbstractToolbar toolbar, JSONObject article, TranslationView view) {
        final JSONArray icons = article.optJSONArray("icons");
        if (toolbar == null || icons == null || view.currentWord == null) {
            return;
        }
        for (int i = 0; i < icons.length(); i++) {
            final JSONObject icon = icons.optJSONObject(i);
            final View button = icon == null ? null : toolbar.view.findViewById(ResourceUtils.getViewId(icon.optString("id")));
            if (button != null) {
                button.setVisibility(icon.optBoolean("visible", true) ? View.VISIBLE : View.GONE);
                button.setEnabled(icon.optBoolean("enabled", true));
            }
        }
        toolbar.updateVisibility();
    }

    /**
     * Shows the article actions of the options menu only while an article is shown and it allows actions.
     */
    public void updateMenu(Menu menu, boolean noActions, WordItem item) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(!noActions && item != null);
        }
        // word forms: of the article's morphology link, else of the word the morphology base knows
        final MenuItem morpho = menu.findItem(R.id.morpho);
        if (morpho != null && item != null && context.getSelectionEnd() == null && !item.hasDataSource()) {
            morpho.setVisible(false);
        }
        // practise pronunciation: for a word with a practice page
        final MenuItem practice = menu.findItem(R.id.pract_pron);
        if (practice != null && item != null && (item.getEntries() == null || item.getEntries().isEmpty())) {
            practice.setVisible(false);
        }
        // listen: as the toolbars, only for an article with its one sound
        final MenuItem voice = menu.findItem(R.id.voice);
        if (voice != null && voice.isVisible() && !canShowVoice(false, item, context.getSelectionStart())) {
            voice.setVisible(false);
        }
        if (!noActions && item != null) {
            updateFavoriteItems(menu, item);
            updateNoteItems(menu, item);
            updateFlashcardItems(menu, item);
            updateSpellingItems(menu, item);
        }
    }

    /**
     * Shows "edit the note" or "add a note" where the brand keeps notes, as the article has a note or not.
     */
    public void updateNoteItems(Menu menu, WordItem item) {
        final MenuItem yes = menu.findItem(R.id.note_yes);
        final MenuItem no = menu.findItem(R.id.note_no);
        if (yes == null || no == null) {
            return;
        }
        final boolean allowed = BrandSpecs.getInstance().isNotesEnabled() && !item.isCrossReference();
        boolean hasNote = false;
        try {
            hasNote = allowed && hasNote(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        yes.setVisible(hasNote);
        no.setVisible(allowed && !hasNote);
    }

    /**
     * Shows "add to flashcards" or "remove from flashcards" where the brand has flashcards, as the toolbar's button:
     * "remove" for an article whose one card is chosen for the quiz.
     */
    public void updateFlashcardItems(Menu menu, WordItem item) {
        final MenuItem add = menu.findItem(R.id.flashcards_add);
        final MenuItem del = menu.findItem(R.id.flashcards_del);
        if (add == null || del == null) {
            return;
        }
        final boolean allowed = BrandSpecs.getInstance().isFlashcardsEnabled() && canShowFlashcards(false, item)
                && context.getActivePresenter().articleListener != null;
        boolean contained = false;
        if (allowed) {
            final CardGroup.GroupType type = BrandSpecs.getInstance().resolveGroupType(
                    context.getActivePresenter().articleListener.getFlashCardsLinks());
            final FlashcardManager cards = context.getDictionaryController().getTranslatorEngine();
            contained = type == CardGroup.GroupType.ONE_CARD_FOR_ARTICLE && cards.contains(item, type)
                    && cards.findBoxFor(item, type).refreshEnabled();
        }
        add.setVisible(allowed && !contained);
        del.setVisible(contained);
    }

    /**
     * Shows "add to the spelling list" or "remove from it" where the brand has the spelling game, as the toolbar's
     * button: for a word of a Latin-script language, "remove" while the word is on the list.
     */
    public void updateSpellingItems(Menu menu, WordItem item) {
        final MenuItem add = menu.findItem(R.id.spelling_add);
        final MenuItem del = menu.findItem(R.id.spelling_del);
        if (add == null || del == null) {
            return;
        }
        final WordItem spellItem = BrandSpecs.getInstance().isSpellingEnabled()
                ? SpellStatisticsStore.resolveWordItem(item, context.getDictionaryController()) : null;
        final boolean allowed = spellItem != null && canShowSpelling(spellItem)
                && GameType.latinLanguages.contains(spellItem.getDetails().first.code);
        final boolean contained = allowed && context.getWordSelector().hasEntry(spellItem)
                && context.getWordSelector().isWordSelected(spellItem);
        add.setVisible(allowed && !contained);
        del.setVisible(contained);
    }

    /**
     * Shows "add to favourites" or "remove from favourites", as the article is in the favourites or not.
     */
    public void updateFavoriteItems(Menu menu, WordItem item) {
        final MenuItem add = menu.findItem(R.id.favorites_add);
        final MenuItem del = menu.findItem(R.id.favorites_del);
        if (add == null || del == null) {
            return;
        }
        final WordListStore store = context.getFavoritesStore();
        final boolean allowed = store != null && !item.isCrossReference() && BrandSpecs.getInstance().isFavoritesAllowed();
        final boolean contained = allowed && BrandSpecs.getInstance().getFavoritesMode() == 0 && store.containsItem(
                context.getDictionaryController().resolveWord(context.getDictionaryController().fetchWord(item)));
        add.setVisible(allowed && !contained);
        del.setVisible(contained);
    }

    public boolean canShowFlashcards(boolean init, WordItem item) {
        return !init && item != null && !item.isCrossReference();
    }

    public boolean canShowSpelling(WordItem item) {
        return item != null && !item.isCrossReference() && item.isSupported();
    }

    public boolean canShowVoice(boolean init, WordItem item, Pair<Integer, Integer> sound) {
        return !init && item != null && sound != null && item.isSupported();
    }

    public boolean hasNote(WordItem item) throws SQLException {
        return AppUtils.getNotesDbHelper(context.getHostActivity()).getNoteDao()
                .getNote(item.getGlobalId(), item.getAltListId()) != null;
    }
}
