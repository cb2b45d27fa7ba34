/*
 * Brand configuration for a phrasebook-only product: search is wildcard-only with a fixed 1000
 * filter delay, no list helpers, pages of 20 and a catalog navigator. Search state is stored under
 * phrasebook-prefixed preference keys. Action bar titles and popups come from fields 3 and 7 of
 * the current word list info, and loading adds history and favorites after the superclass load.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.catalog.AppUtils;
import app.catalog2.Product2;
import app.util.ResourceUtils;
import app.dictionary.ui.ContentListener;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.dictionary.search.SearchType;
import app.dictionary.search.helper.ListHelper;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PhrasebookOnlyMode extends BrandSpecs {

	@Override
	public boolean isPhrasebookMode() {
		return true;
	}

	@Override
	public List<SearchType> getSearchTypes(WordsActivity activity) {
		// Arrays.asList of one element gives a fixed-size list, so callers cannot add further
		// types to it.
		return Arrays.asList(SearchType.WILDCARD);
	}

	@Override
	public boolean isSpeechEnabled() {
		return false;
	}

	@Override
	public DictionaryController.ProductType getProductType(Product2 product) {
		return DictionaryController.ProductType.PHRASEBOOK;
	}

	@Override
	public String getActionBarTitle(Dictionary dictionary, ActionBarActivity activity) {
		return dictionary.getCurrentWordListInfo()
				.getField(Language.current(), 3);
	}

	@Override
	public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
		return dictionary.getCurrentWordListInfo()
				.getField(Language.current(), 7);
	}

	@Override
	public PreferencesStore.SearchState createSearchState() {
		// Each of the three values (user input, search type, full-text tab) gets its own
		// phrasebook:-prefixed key.
		return new PreferencesStore.SimpleSearchState("phrasebook:user_input",
				"phrasebook:search_type", "phrasebook:fts_tab");
	}

	@Override
	public int getFilterDelay(WordsActivity activity, SearchType type) {
		return 1000;
	}

	@Override
	public Collection<? extends ListHelper> getListHelpers(WordsActivity activity,
			DictionaryController controller, ContentListener listener) {
		return Collections.emptyList();
	}

	@Override
	public String getDrawerTitle() {
		return ResourceUtils.getStringById(R.string.drawer_item_catalog);
	}

	@Override
	public int getMaxPictureSide(Context context, WordItem item, BitmapFactory.Options options) {
		// Unlike DefaultMode, the result depends on the item rather than the decoded bitmap: items
		// with list ids get 0, the rest the platform app-icon size in pixels.
		return item.hasListIds() ? 0
				: context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	@Override
	public int getPageSize() {
		return 20;
	}

	@Override
	public Boolean isTranslationEnabled() {
		return true;
	}

	@Override
	public WordListNavigator createNavigator(ActionBarActivity activity, WordListRegistry registry) {
		return new WordListNavigator.CatalogNavigator(registry);
	}

	@Override
	public void onLoad(DictionaryController controller) {
		super.onLoad(controller);
		// History and favorites load only after the superclass load has run on the controller.
		AppUtils.loadHistoryAndFavorites(controller);
	}

	@Override
	public boolean isItemSelectable(final WordItem it) {
		return true;
	}

}
